package com.valvivo.writingnote.pay;

import java.util.Map;

/**
 * What Alipay answers for a payment: resultStatus ("9000" paid, "8000" being confirmed, others
 * failed) and result.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

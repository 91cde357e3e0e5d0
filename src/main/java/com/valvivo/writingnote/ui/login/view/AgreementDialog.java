/*
 * Shows a consent text in which each of two document titles appears twice, and turns all four
 * occurrences into tappable links that open AgreementActivity with "2" for the service title or
 * "3" for the privacy title. Back presses and outside touches are disabled, so the dialog closes
 * only through its two buttons. Both buttons go to onClick, which dismisses when allowed and
 * reports agree or cancel through onDialogBackListener, passing loginType with agree.
 */
package com.valvivo.writingnote.ui.login.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.valvivo.writingnote.widget.QuestionClickSpan;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.view.MBaseDialog;

public class AgreementDialog extends MBaseDialog {


    /**
     * Returned to the listener when the user agrees; stays "1" unless setLoginType is called
     * before the click.
     */
    private String loginType = "1";

    /**
     * Kept to look up the link and highlight colours while building the spans.
     */
    private Context context;

    public AgreementDialog(final Context context) {
        super(context, R.style.WaitingDialog);
        this.context = context;
        // Together with the next line, this leaves the two buttons as the only way to close the
        // dialog.
        setBackPressedAvailable(false);
        setCanceledOnTouchOutside(false);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_play);
        // Must run after setContentView, because initViews looks up btn_login, btn_cancel and
        // tv_content in the inflated layout.
        initViews();
    }

    private void initViews() {
        String serviceTitle = "《服务协议》";
        String privacyTitle = "《隐私政策》";
        String contentString = "感谢您使用春芽作文，在您使用本软件过程中，我们可能会对您的部分个人信息进行收集、使用和共享。请您仔细阅读"+serviceTitle+"与"+privacyTitle+"，" +
                "并确定完全了解我们对您个人信息的处理规则。\n如您同意"+serviceTitle+"与"+privacyTitle+"请点击“同意'开始使用春芽作文，我们会尽全力保护您的个人信息安全。";
        TextView btn_login =  findViewById(R.id.btn_login);
        TextView btn_cancel =  findViewById(R.id.btn_cancel);
        TextView content =  findViewById(R.id.tv_content);


        // Each title occurs twice in contentString, so indexOf gives the first occurrence and
        // lastIndexOf the second; if a title appeared once, both spans would cover the same range,
        // and if it were missing the -1 start would make setSpan throw.
        int index1 = contentString.indexOf(serviceTitle);
        int index1Last = contentString.lastIndexOf(serviceTitle);
        int index2 = contentString.indexOf(privacyTitle);
        int index2Last = contentString.lastIndexOf(privacyTitle);
        // Span ends are exclusive, so a title found at index i spans [i, i + title.length()); both
        // titles are 6 characters, so each link covers exactly its bracketed title.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentString);

        // Both serviceTitle links open AgreementActivity with "2". Both privacyTitle links open it
        // with "3".
        spannableStringBuilder.setSpan(new QuestionClickSpan(){
            @Override
            public void onClick(View widget) {
                ActivityUtile.startActivity(AgreementActivity.class, "2");
            }

            @Override
            protected int getAnsweredColor(TextPaint ds) {
                // Gives the span the color_url colour for its text, resolved through the dialog's
                // context.
                return context.getResources().getColor(R.color.color_url);
            }
        }, index1, index1 + serviceTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new QuestionClickSpan(){
            @Override
            public void onClick(View widget) {
                ActivityUtile.startActivity(AgreementActivity.class, "2");
            }

            @Override
            protected int getAnsweredColor(TextPaint ds) {
                return context.getResources().getColor(R.color.color_url);
            }
        }, index1Last, index1Last + serviceTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new QuestionClickSpan(){
            @Override
            public void onClick(View widget) {
                ActivityUtile.startActivity(AgreementActivity.class, "3");
            }

            @Override
            protected int getAnsweredColor(TextPaint ds) {
                return context.getResources().getColor(R.color.color_url);
            }
        }, index2, index2 + privacyTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new QuestionClickSpan(){
            @Override
            public void onClick(View widget) {
                ActivityUtile.startActivity(AgreementActivity.class, "3");
            }

            @Override
            protected int getAnsweredColor(TextPaint ds) {
                return context.getResources().getColor(R.color.color_url);
            }
        }, index2Last, index2Last + privacyTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod, taps on the text would not reach the spans' onClick and the
        // links would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the colour shown behind a link while it is pressed.
        content.setHighlightColor(context.getResources().getColor(R.color.white));
        content.setText(spannableStringBuilder);

        // The dialog is the click handler for both buttons; onClick tells them apart by view id.
        btn_login.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }


    public void setLoginType(String type){
        loginType = type;
    }

    @Override
    public void onClick(View v) {
        // isAvailable comes from MBaseDialog; when it is false the dialog stays open, but the
        // callback below still runs.
        if (isAvailable) {
            dismiss();
        }

        // With no listener set, a button tap has no effect beyond the dismiss above.
        if (onDialogBackListener == null) return;

        switch (v.getId()) {

            case R.id.btn_login:
                //登录
                onDialogBackListener.onDialogBack(1, 1, loginType);
                break;

            case R.id.btn_cancel:
                onDialogBackListener.onDialogBack(1, 2, "");
                break;

        }
    }
}

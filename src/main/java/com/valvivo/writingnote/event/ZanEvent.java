/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.valvivo.writingnote.event;

public class ZanEvent {
}

package com.yy.webgame.runtime.none;

public class EditBoxData {
	/**
	 * -1000 marks a field as not set. fontSize holds it as a float.
	 */
	public static final int UNSET = -1000;
	public int editBoxId = UNSET;
    public String fontName = "";
    public float fontSize = UNSET;
    public String hint = null;
    public int hintColor =  0xFF888888;
    public int textColor = 0xFFFFFFFF;
    public int inputMode = UNSET;
    public int returnType = UNSET;
    public int alignment = UNSET;
}

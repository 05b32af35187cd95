/*
 * Plain mutable holder for one script line, read and written only through its getters and setters.
 */
package com.cylalix.smartpos.tysmartposapi.printer.printerUtils;

/**
 * One parsed script line: its type (PrintUtils.CMD_SET or CMD_OUT), the command word and up to
 * three parameters.
 */
public class PrintCmd {

	/**
	 * Meant to hold PrintUtils.CMD_SET or CMD_OUT; it is 0 until set.
	 */
	private int type;
	private String cmd;
	/**
	 * Parameters that a line does not give stay null, so readers must check them before use.
	 */
	private String param1;
	private String param2;
	private String param3;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getParam3() {
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}
}

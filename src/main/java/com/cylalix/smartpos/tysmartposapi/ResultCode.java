/*
 * General return codes: 0 success, 1 failure, 2 bad parameters, and 0x9000 for a card command that
 * succeeded.
 */
package com.cylalix.smartpos.tysmartposapi;

/**
 * 返回码
 */
public class ResultCode {
    public final static int SUCCESS = 0; // 成功
    public final static int FAIL = 1; // 失败
    public final static int PARAMS_ERROR = 2; // 参数错误
    public final static int CMD_SUCCESS = 0x9000; // 命令执行成功
}

/*
 * Holds one parsed TLV length field: the value's length in bytes and the hex-string index at which
 * the value starts.
 */
package com.cylalix.smartpos.utils;

class LPositon {

    // 数据域长度
    private int _vL;
    // 数据域起始字节索引
    private int _position;

    LPositon(int vL, int position) {
        this._vL = vL;
        this._position = position;
    }

    int get_vL() {
        return _vL;
    }

     void set_vL(int _vL) {
        this._vL = _vL;
    }

    int get_position() {
        return _position;
    }

     void set_position(int _position) {
        this._position = _position;
    }

}

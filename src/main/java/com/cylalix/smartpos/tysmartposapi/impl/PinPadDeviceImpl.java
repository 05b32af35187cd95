/*
 * Exposes PIN-pad key management, cryptography and PIN entry as one shared instance that mostly
 * forwards to a PinPadHelper and turns its responses into plain status codes. The usual path
 * checks arguments and returns 2 on bad input, then calls the helper. A helper status of 0x9000
 * becomes 0, and any other status is passed through unchanged. A missing helper or a null response
 * leaves the default of 1. updatePlainMainKey builds its own command bytes and sends them through
 * getPosTerminal().transceive, and the RSA methods split and pad data locally so the helper always
 * receives 256-byte blocks. PIN entry is asynchronous: startPinPad stores the listener and
 * registers the inner receiver, which reports broadcasts to that listener and unregisters itself
 * once a final result arrives.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.PinPadHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.inner.model.GetSignResponseEntity;
import com.cylalix.smartpos.tysmartposapi.inner.model.X500Principal;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadDevice;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResult;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResultListener;
import com.cylalix.smartpos.tysmartposapi.utils.CRC16Util;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.tysecuritypin.customkeyboard.model.KeyInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * PIN PAD设备，提供对PIN PAD密码键盘的各种操作
 */
public class PinPadDeviceImpl extends BasePos implements PinPadDevice {

  private final String TAG = "PinPadDeviceImpl";
  /**
   * PINPAD状态通知action
   */
  public final String PINPAD = "com.cylalix.tysecuritypin.keyboard.result";
  /**
   * Size in bytes of every padded RSA block handed to the helper. encryptDataRSA subtracts 11 from
   * it to get its 245-byte chunk size, and decryptDataRSA uses it as its chunk size.
   */
  private final int RSA2048_DATA_LEN = 256;
  /**
   * Lazily created by getInstance and then reused for the life of the process, so mListener and
   * receiver are shared by every caller.
   */
  private static PinPadDeviceImpl pinPadDevice;
  /**
   * Set once in the constructor. The status-code methods check it for null before use, while the
   * certificate, key-pair and screen-control methods call it without that check.
   */
  private final PinPadHelper mPinPadHelper;
  /**
   * pinpad结果状态的接收器
   */
  private BroadcastReceiver receiver;
  /**
   * pinpad结果监听器
   */
  private PinPadResultListener mListener;

  /**
   * Private so getInstance is the only way in; the helper is built from the device and terminal
   * APIs that BasePos supplies.
   */
  private PinPadDeviceImpl() {
    mPinPadHelper = PinPadHelper.getInstance(getDeviceApi(), getTerminalApi());
  }

  /**
   * 获取PIN PAD操作class实例（单实例模式）
   *
   * @return PinPadDeviceImpl实例对象
   */
  public static PinPadDeviceImpl getInstance() {
    // The outer check skips locking once the instance exists; the inner check, made under the
    // class lock, stops two threads that both saw null from each creating an instance.
    if (pinPadDevice == null) {
      synchronized (PinPadDeviceImpl.class) {
        if (pinPadDevice == null) {
          pinPadDevice = new PinPadDeviceImpl();
        }
      }
    }
    return pinPadDevice;
  }

  /**
   * 选择密钥索引
   *
   * @param index 密钥索引
   * @return 密钥操作结果，具体见0：操作成功 1：操作失败 2:密钥索引错误 其他：设备返回的状态码
   */
  @Override
  public int selectKeyGroup(int index) {
    // Only negative indexes are rejected here, before the device is contacted; no upper bound is
    // checked in this method.
    if (index < 0) {
      TYLog.d(TAG, "不支持的密钥索引");
      return 2;
    }
    // Starting at 1 means a null helper and a null response both report plain failure.
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.selectKeyGroup(index);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      // Device statuses other than 0x9000 are returned verbatim, so callers see 0, 1, 2 or a raw
      // device code from this single int.
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  /**
   * 更新主密钥
   *
   * @param mainKey    新的主密钥
   * @param checkValue 主密钥校验值
   * @return 密钥更新结果，具体见0：操作成功 1：操作失败 2:参数错误 其他：设备返回的状态码
   */
  @Override
  public int updateMainKey(String mainKey, String checkValue) {
    // The length check uses the trimmed string but the untrimmed key is forwarded. A 32-character
    // key passes (32 % 8 == 0) and a 30-character key returns 2. An empty string has length 0, so
    // it also passes.
    if (mainKey == null || mainKey.trim().length() % 8 != 0) {
      TYLog.d(TAG, "待更新主秘钥有误");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.updateMainKey(mainKey, checkValue);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  /**
   * 使用明文形式更新主密钥
   *
   * @param mainKey 主密钥
   * @return 密钥更新结果，具体见0：操作成功 1：操作失败 2:参数错误
   */
  @Override
  public int updatePlainMainKey(String mainKey) {
    // Same length rule as updateMainKey. This method does not use the helper; it sends four
    // commands in sequence and stops at the first one that fails.
    if (mainKey == null || mainKey.trim().length() % 8 != 0) {
      TYLog.d(TAG, "待更新主秘钥有误");
      return 2;
    }
    OperationResult operationResult;
    // First command of the sequence. If transceive reports a non-zero status, 1 is returned and
    // nothing further is sent.
    byte[] cmd1 = {(byte) 0xF0, (byte) 0xB1, 0x00, 0x01, 0x00};
    String cmdStr = GPMethods.bytesToHexString(cmd1);
    // Success here is transceive's status 0, not the helper's 0x9000 used by the other methods.
    operationResult = getPosTerminal().transceive(cmdStr);
    if (operationResult.getStatusCode() != 0) {
      return 1;
    }
    //选择应用 QDONE-PAY-001
    byte[] cmd2 = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0D, 0x51, 0x44, 0x4F, 0x4E, 0x45, 0x2D, 0x50,
        0x41, 0x59, 0x2D, 0x30, 0x30, 0x31};
    cmdStr = GPMethods.bytesToHexString(cmd2);
    operationResult = getPosTerminal().transceive(cmdStr);
    if (operationResult.getStatusCode() != 0) {
      return 1;
    }
    //写入明文主密钥
    byte[] cmdHead = {(byte) 0x80, (byte) 0xD4, 0x01, 0x00, 0x10};
    // The key text is converted to bytes by str2bytes and appended after the 5-byte header.
    byte[] mainKeyByte = GPMethods.str2bytes(mainKey);

    // Header plus key bytes, so a key that yields 16 bytes gives a 21-byte command.
    byte[] wholeCmd = new byte[cmdHead.length + mainKeyByte.length];
    System.arraycopy(cmdHead, 0, wholeCmd, 0, cmdHead.length);
    System.arraycopy(mainKeyByte, 0, wholeCmd, cmdHead.length, mainKeyByte.length);

    cmdStr = GPMethods.bytesToHexString(wholeCmd);
    operationResult = getPosTerminal().transceive(cmdStr);

    if (operationResult.getStatusCode() != 0) {
      return 1;
    }
    // Closing command, sent only after the key write succeeded. A failure here still returns 1
    // even though the earlier write went through.
    byte[] cmd3 = {(byte) 0xF0, (byte) 0xB2, 0x00, 0x01, 0x00};
    cmdStr = GPMethods.bytesToHexString(cmd3);
    operationResult = getPosTerminal().transceive(cmdStr);
    if (operationResult.getStatusCode() != 0) {
      return 1;
    }
    // Reached only when all four transceive calls reported status 0.
    return 0;
  }

  /**
   * 更新工作密钥
   *
   * @param type       工作密钥种类
   * @param key        工作密钥
   * @param checkValue 工作密钥校验值
   * @return 密钥更新结果，具体见0：操作成功 1：操作失败 2:参数错误 其他：设备返回的状态码
   */
  @Override
  public int updateWorkKey(int type, String key, String checkValue) {
    // Same trimmed-length-multiple-of-8 rule as the main key. type and checkValue are passed on
    // unchecked.
    if (key == null || key.trim().length() % 8 != 0) {
      TYLog.d(TAG, "待更新工作秘钥有误");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.updateWorkKey(type, key, checkValue);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  /**
   * 更新传输密钥
   *
   * @param transKey 传输密钥
   * @return 密钥更新结果，具体见0：操作成功 1：操作失败 2:参数错误 其他：设备返回的状态码
   */
  @Override
  public int updateTransKey(String transKey) {
    // Null or a trimmed length not divisible by 8 returns 2 without contacting the device.
    if (transKey == null || transKey.trim().length() % 8 != 0) {
      TYLog.d(TAG, "待更新传输秘钥有误");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.updateTransKey(transKey);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  /**
   * 设置算法方式
   *
   * @param algorithm 算法方式
   * @return 设置结果，具体见0：操作成功 1：操作失败 其他：设备返回的状态码
   */
  @Override
  public int setEnAlgorithm(int algorithm) {
    // No validation; the algorithm value is forwarded as given.
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.setEnAlgorithm(algorithm);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  /**
   * 进行mac算法
   *
   * @param data        待计算数据
   * @param calMode     计算方式
   * @param otherParams 可选随机数，String或byte[]
   * @return MAC数据
   */
  @Override
  public OperationResult calculateMac(byte[] data, int calMode, Object... otherParams) {
    // Returned as constructed when the helper or its response is null, so its status is then
    // whatever OperationResult starts with.
    OperationResult operationResult = new OperationResult();
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "待计算数据为空");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    String random = null;
    // Only the first extra argument is looked at. A String is used as-is, a byte[] is hex-encoded,
    // and any other type leaves random null.
    if (otherParams != null && otherParams.length > 0) {
      if (otherParams[0] instanceof String) {
        random = (String) otherParams[0];
      } else if (otherParams[0] instanceof byte[]) {
        random = GPMethods.bytesToHexString((byte[]) otherParams[0]);
      }
    }
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      // The data goes as a hex string, and calMode is narrowed to a byte, so for example 256
      // arrives as 0.
      comRes = mPinPadHelper.calculateMac(GPMethods.bytesToHexString(data), (byte) calMode, random);
    }
    if (comRes != null) {
      int ret = comRes.getStatusCode();
      String mac = (String) comRes.getData();
      if (ret == 0x9000) {
        operationResult.setStatusCode(0);
        // An empty or null MAC leaves data unset while the status is still 0.
        if (mac != null && mac.length() > 0) {
          operationResult.setData(mac);
        }
      } else {
        operationResult.setStatusCode(ret);
      }
    }
    return operationResult;
  }

  /**
   * 获取随机数
   *
   * @return 随机数数据
   */
  @Override
  public OperationResult getRandom() {
    // Same status mapping as the other methods. On success, the random value is logged before it
    // is stored.
    OperationResult operationResult = new OperationResult();
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.getRandom();
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      String data = (String) commandResponseData.getData();
      if (statusCode == 0x9000) {
        operationResult.setStatusCode(0);
        if (data != null && data.length() > 0) {
          TYLog.d(TAG, "getRandom = " + data);
          operationResult.setData(data);
        }
      } else {
        operationResult.setStatusCode(statusCode);
      }
    }
    return operationResult;
  }

  /**
   * 加密数据，长度不足8字节倍数时以80 00..补齐
   *
   * @param keyId   密钥标识
   * @param data    待加密数据
   * @param calMode 加密方法
   * @param vector  初始向量
   * @return 加密后的数据
   */
  @Override
  public OperationResult encryptData(int keyId, byte[] data, int calMode,
      byte[]... vector) {
    OperationResult operationResult = new OperationResult();
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "encryptData params error!");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    // Pads to the next multiple of 8 with 0x80 followed by zeros. For 13 bytes, newLen = 13 + (8 -
    // 5) = 16: byte 13 becomes 0x80 and bytes 14–15 become 0x00. For 15 bytes, only the 0x80 is
    // written and the guard skips the zero fill. Lengths already divisible by 8 are sent unpadded.
    if (data.length % 8 != 0) {
      int oldLen = data.length;
      int newLen = oldLen + (8 - oldLen % 8);
      // Arrays.copyOf makes a new, zero-extended array, so the caller's array is left unchanged.
      data = Arrays.copyOf(data, newLen);
      Arrays.fill(data, oldLen, oldLen + 1, (byte) 0x80);
      if (newLen > oldLen + 1) {
        Arrays.fill(data, oldLen + 1, newLen, (byte) 0x00);
      }
    }
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      // The optional vector varargs array is passed through without inspection.
      commandResponseData = mPinPadHelper.encryptData(keyId, data, calMode, vector);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      String encryptData = (String) commandResponseData.getData();
      if (statusCode == 0x9000) {
        operationResult.setStatusCode(0);
        if (encryptData != null && encryptData.length() > 0) {
          operationResult.setData(encryptData);
        }
      } else {
        operationResult.setStatusCode(statusCode);
      }
    }

    return operationResult;
  }

  /**
   * 加密二代KSN
   *
   * @param KSN           待加密的二代KSN数据
   * @param scatterFactor 散列因子
   * @return 加密得到的二代KSN
   */
  @Override
  public OperationResult encryptKSN(String KSN, String scatterFactor) {
    OperationResult operationResult = new OperationResult();
    // Both strings are required; an empty or null value for either returns status 2.
    if (KSN == null || KSN.length() == 0 || scatterFactor == null || scatterFactor.length() == 0) {
      TYLog.e(TAG, "参数有误");
      operationResult.setStatusCode(2);
      return operationResult;
    }

    // getBytes uses the platform default charset, so the characters themselves are sent, not a hex
    // decoding of them.
    byte[] ksnBytes = KSN.getBytes();
    byte[] scatterFactorBytes = scatterFactor.getBytes();

    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      comRes = mPinPadHelper.getEncryptedUnionDefinedTerminalSN(ksnBytes, scatterFactorBytes);
    }
    if (comRes != null) {
      int ret = comRes.getStatusCode();
      String data = (String) comRes.getData();
      if (ret == 0x9000) {
        operationResult.setStatusCode(0);
        if (data != null && data.length() > 0) {
          operationResult.setData(data);
        }
      } else {
        operationResult.setStatusCode(ret);
      }
    }
    return operationResult;
  }

  /**
   * 开始密码键盘PINPAD，输入支付密码，获取加密PIN BLOCK数据
   *
   * @param bundle   配置键盘参数
   * @param listener 监听器，监听键盘结果
   */
  @Override
  public void startPinPad(Bundle bundle, PinPadResultListener listener) {
    // Each call replaces the stored listener and the stored receiver, and the receiver callbacks
    // read these shared fields when a broadcast arrives.
    this.mListener = listener;
    receiver = new TYBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(PINPAD);
    // Only a sender that holds the PIN-block permission, as the PIN-pad app does, is heard.
    getContext().getApplicationContext().registerReceiver(receiver, intentFilter,
        "android.permission.CLOUDPOS_PIN_GET_PIN_BLOCK", null);
    // The keyboard screen is started by this action; the bundle supplies its configuration extras.
    Intent it = new Intent("com.cylalix.tysecuritypin.keyboard.main");
    it.putExtras(bundle);
    // With an Activity context, the keyboard is started for a result with request code 101. Any
    // other context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so that flag is set
    // instead.
    if (getContext() instanceof Activity) {
      ((Activity) getContext()).startActivityForResult(it, 101);
    } else {
      it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(it);
    }
  }

  /**
   * 开始自定义密码键盘PINPAD，输入支付密码，获取加密PIN BLOCK数据
   *
   * @param bundle   配置键盘参数
   * @param keyInfos 自定义键盘按键坐标信息
   * @param listener 监听器，监听键盘结果
   */
  @Override
  public void startPinPad(Bundle bundle, ArrayList<KeyInfo> keyInfos, PinPadResultListener listener) {
    // Differs from the other startPinPad only in the action and in adding the key layout list.
    this.mListener = listener;
    receiver = new TYBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(PINPAD);
    // Only a sender that holds the PIN-block permission, as the PIN-pad app does, is heard.
    getContext().getApplicationContext().registerReceiver(receiver, intentFilter,
        "android.permission.CLOUDPOS_PIN_GET_PIN_BLOCK", null);
    Intent it = new Intent("com.cylalix.tysecuritypin.keyboard.custom.main");
    // Added before putExtras, so a "keyInfo" entry in the bundle would replace this list.
    it.putParcelableArrayListExtra("keyInfo", keyInfos);
    it.putExtras(bundle);
    if (getContext() instanceof Activity) {
      ((Activity) getContext()).startActivityForResult(it, 101);
    } else {
      it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(it);
    }
  }

  /**
   * 取消密码键盘PINPAD输入
   */
  @Override
  public void cancelPinPad() {
    // Sends only the cancel broadcast. The stored receiver and listener are left alone here, and
    // the receiver is removed only when it handles a final result.
    Intent intent = new Intent();
    intent.setAction("com.cylalix.tysecuritypin.cancel");
    getContext().sendBroadcast(intent);
  }

  /**
   * DUKPT更新KSN
   *
   * @param mode 模式
   * @param data ksn
   * @return 操作结果，状态码0：操作成功 1：操作失败 2:参数错误 其他：设备返回的状态码
   */
  @Override
  public OperationResult dukptUpdateKSN(int mode, String... data) {
    OperationResult operationResult = new OperationResult();
    // Only the first element is validated, and only when arguments were given; a null or empty
    // data array goes straight to the helper.
    if (data != null && data.length > 0) {
      if (data[0] == null || data[0].length() == 0) {
        TYLog.e(TAG, "dukptUpdateKSN params error !");
        operationResult.setStatusCode(2);
        return operationResult;
      }
    }
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.dukptUpdateKSN(mode, data);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        operationResult.setStatusCode(0);
        // On success, the data is stored even when the helper returned null, unlike the methods
        // that skip empty results.
        operationResult.setData((String) commandResponseData.getData());
      } else {
        operationResult.setStatusCode(statusCode);
      }
    }
    return operationResult;
  }

  /**
   * BDK密钥注入
   *
   * @param mode 模式
   * @param data bdk数据
   * @return 密钥更新结果，具体见0：操作成功 1：操作失败 2:参数错误 其他：设备返回的状态码
   */
  @Override
  public int dukptUpdateBDK(int mode, String data) {
    // Only null or empty data is rejected; no length rule applies to BDK data here.
    if (data == null || data.length() == 0) {
      TYLog.e(TAG, "dukptUpdateBDK params error !");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.dukptUpdateBDK(mode, data);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  /**
   * IPEK密钥注入，mode非0且数据为32位时补8个0
   *
   * @param mode 模式
   * @param data ipek数据
   * @return 密钥更新结果，具体见0：操作成功 1：操作失败 2:参数错误 其他：设备返回的状态码
   */
  @Override
  public int dukptUpdateIPEK(int mode, String data) {
    if (data == null || data.length() == 0) {
      TYLog.e(TAG, "dukptUpdateIPEK params error !");
      return 2;
    }
    // With a non-zero mode, a 32-character value gets eight '0' characters appended, giving 40.
    // Mode 0 or any other length is forwarded unchanged.
    if (mode != 0 && data.length() == 32) {
      data = data + "00000000";
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.dukptUpdateIPEK(mode, data);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  /**
   * 生成新的密钥对,并以指定别名存储
   *
   * @param aliasPrivateKey 私钥别名
   * @param algorithm       算法标识
   * @param keySize         密钥长度
   */
  @Override
  public void generateKeyPair(String aliasPrivateKey, int algorithm, int keySize) {
    // Result is not reported; any failure inside the helper is not visible to the caller here.
    mPinPadHelper.generateKeyPair(aliasPrivateKey, algorithm, keySize);
  }

  /**
   * 公钥证书注入接口
   *
   * @param alias           公钥别名
   * @param aliasPrivateKey 私钥别名
   * @param bufCert         待注入的证书数据
   * @param dataFormat      证书格式
   */
  @Override
  public boolean injectPublicKeyCertificate(String alias, String aliasPrivateKey, byte[] bufCert,
      int dataFormat) {
    // The boolean comes straight from the helper, with no status mapping.
    return mPinPadHelper.injectPublicKeyCertificate(alias, aliasPrivateKey, bufCert, dataFormat);
  }

  /**
   * 指定格式的私钥注入接口
   *
   * @param keyBuffer  私钥数据
   * @param dataFormat 注入格式标识
   */
  @Override
  public boolean injectPrivateKey(byte[] keyBuffer, int dataFormat) {
    // Forwarded as given; the key buffer and format are not checked here.
    return mPinPadHelper.injectPrivateKey(keyBuffer, dataFormat);
  }

  /**
   * 指定格式的根证书注入接口
   *
   * @param certType   证书类型
   * @param alias      证书别名
   * @param bufCert    待注入的证书数据
   * @param dataFormat 证书格式
   */
  @Override
  public boolean injectRootCertificate(int certType, String alias,
      byte[] bufCert, int dataFormat) {
    // The same direct forwarding as the other certificate methods, with no argument checks.
    return mPinPadHelper
        .injectRootCertificate(certType, alias, bufCert, dataFormat);
  }

  /**
   * 获取指定格式的证书接口
   *
   * @param certType   证书类型
   * @param alias      证书别名
   * @param dataFormat 期望得到的证书格式
   * @return 得到的证书数据
   */
  @Override
  public byte[] getCertificate(int certType, String alias, int dataFormat) {
    // Returns whatever byte array the helper produces, including a possible null.
    return mPinPadHelper.getCertificate(certType, alias, dataFormat);
  }

  /**
   * 删除证书接口
   *
   * @param certType 证书类型
   * @param alias    证书别名
   * @return 是否删除成功
   */
  @Override
  public boolean deleteCertificate(int certType, String alias) {
    return mPinPadHelper.deleteCertificate(certType, alias);
  }

  /**
   * 查询证书列表接口
   *
   * @param certType 证书类型
   * @return 证书列表数组
   */
  @Override
  public String[] queryCertificates(int certType) {
    // The certificate list is passed back from the helper unchanged.
    return mPinPadHelper.queryCertificates(certType);
  }

  /**
   * 删除密钥对
   *
   * @param aliasPrivateKey 私钥别名
   * @return 是否删除成功
   */
  @Override
  public boolean deleteKeyPair(String aliasPrivateKey) {
    return mPinPadHelper.deleteKeyPair(aliasPrivateKey);
  }

  /**
   * 生成公钥证书请求文件接口，用于生成CSR文件
   *
   * @param aliasPrivateKey 私钥别名
   * @param subject         证书主体信息
   * @return 公钥证书请求文件的数据
   */
  @Override
  public byte[] generateCSR(String aliasPrivateKey, X500Principal subject) {
    // The subject is passed as the project's own X500Principal model type, not the standard
    // library class of that name.
    return mPinPadHelper.generateCSR(aliasPrivateKey, subject);
  }

  /**
   * 数据加密接口
   *
   * @param algorithm       算法
   * @param aliasPrivateKey 密钥别名
   * @param bufPlain        待加密的数据
   * @return 得到的加密数据
   */
  @Override
  public byte[] encrypt(int algorithm, String aliasPrivateKey, byte[] bufPlain) {
    // Unlike encryptData, no padding or length handling is done before calling the helper.
    return mPinPadHelper.encrypt(algorithm, aliasPrivateKey, bufPlain);
  }

  /**
   * 数据解密接口
   *
   * @param algorithm       算法
   * @param aliasPrivateKey 密钥别名
   * @param bufCipher       待解密的数据
   * @return 得到的解密数据
   */
  @Override
  public byte[] decrypt(int algorithm, String aliasPrivateKey, byte[] bufCipher) {
    return mPinPadHelper.decrypt(algorithm, aliasPrivateKey, bufCipher);
  }

  /**
   * 切换屏幕控制权到K21
   *
   * @param position 传入参数
   * @param timeout  超时时间
   * @param minLen   最小密码长度
   * @param maxLen   最大密码长度
   * @return 是否成功
   */
  @Override
  public boolean switchScreenControlToK21(String[] position, int timeout,
      int minLen, int maxLen) {
    // The position array and length limits are forwarded without range checks.
    return mPinPadHelper
        .switchScreenControlToK21(position, timeout, minLen, maxLen);
  }

  /**
   * 获取签到码
   */
  @Override
  public GetSignResponseEntity getSignNum() {
    return mPinPadHelper.getSignNum();
  }

  /**
   * 释放K21屏幕控制权
   *
   * @return 是否成功
   */
  @Override
  public boolean releaseK21ScreenControl() {
    return mPinPadHelper.releaseK21ScreenControl();
  }


  /**
   * No argument validation. pin, random and pan are forwarded as given, and an empty PIN block
   * leaves data unset with status 0.
   */
  @Override
  public OperationResult getEncPinBlock(String pin, int mode, int pinFormat,
      String random, String pan) {
    OperationResult operationResult = new OperationResult();
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      comRes = mPinPadHelper.getEncPinBlock(pin, mode, pinFormat, random, pan);
    }
    if (comRes != null) {
      int ret = comRes.getStatusCode();
      String pinblock = (String) comRes.getData();
      if (ret == 0x9000) {
        operationResult.setStatusCode(0);
        if (pinblock != null && pinblock.length() > 0) {
          operationResult.setData(pinblock);
        }
      } else {
        operationResult.setStatusCode(ret);
      }
    }
    return operationResult;
  }

  @Override
  public int updateTransKey(int transferKeyIndex, String clearTransferKey) {
    // Index-based variant with the same trimmed-length rule; transferKeyIndex is not
    // range-checked.
    if (clearTransferKey == null || clearTransferKey.trim().length() % 8 != 0) {
      TYLog.e(TAG, "待更新传输秘钥有误");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.updateTransKey(transferKeyIndex, clearTransferKey);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public int updateMainKey(int transferKeyIndex, int mainKeyIndex, String mainKey,
      String checkValue) {
    // Same trimmed-length check as the other main-key updates; both indexes and checkValue are
    // forwarded unchecked.
    if (mainKey == null || mainKey.trim().length() % 8 != 0) {
      TYLog.e(TAG, "待更新主秘钥有误");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper
          .updateMainKey(transferKeyIndex, mainKeyIndex, mainKey, checkValue);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public int updateMainKey(int mainKeyIndex, String mainKey) {
    // Index-only variant without a transfer key index or check value; validation and result
    // mapping match the others.
    if (mainKey == null || mainKey.trim().length() % 8 != 0) {
      TYLog.e(TAG, "待更新主秘钥有误");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.updateMainKey(mainKeyIndex, mainKey);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public int updateWorkKey(int mainKeyIndex, int workKeyIndex, String workKey,
      String checkValue) {
    // Work-key update addressed by main and work key indexes, with the usual length rule.
    if (workKey == null || workKey.trim().length() % 8 != 0) {
      TYLog.e(TAG, "待更新工作秘钥有误");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper
          .updateWorkKey(mainKeyIndex, workKeyIndex, workKey, checkValue);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public int updateWorkKey(int workKeyIndex, String workKey) {
    // Work-key variant with only a work key index; it returns 2, 1, 0 or a device status like the
    // others.
    if (workKey == null || workKey.trim().length() % 8 != 0) {
      TYLog.e(TAG, "待更新工作秘钥有误");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.updateWorkKey(workKeyIndex, workKey);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public OperationResult encryptData(int keyIndex, int calMode, byte[] data) {
    // Padding and result handling match the keyId overload, but the parameter order here is
    // keyIndex, calMode, data, and no vector is passed.
    OperationResult operationResult = new OperationResult();
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "encryptData params error!");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    if (data.length % 8 != 0) {
      int oldLen = data.length;
      // Same rule as the other overload: for 9 bytes, newLen = 9 + 7 = 16, with 0x80 at index 9
      // and zeros after.
      int newLen = data.length + (8 - data.length % 8);
      data = Arrays.copyOf(data, newLen);
      Arrays.fill(data, oldLen, oldLen + 1, (byte) 0x80);
      if (newLen > oldLen + 1) {
        Arrays.fill(data, oldLen + 1, newLen, (byte) 0x00);
      }
    }
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.encryptData(keyIndex, calMode, data);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      String encryptData = (String) commandResponseData.getData();
      if (statusCode == 0x9000) {
        operationResult.setStatusCode(0);
        if (encryptData != null && encryptData.length() > 0) {
          operationResult.setData(encryptData);
        }
      } else {
        operationResult.setStatusCode(statusCode);
      }
    }

    return operationResult;
  }

  @Override
  public OperationResult getEncPinBlock(int keyIndex, String pin, String pan, int pinFormat) {
    // Index-based PIN block request with no argument checks; an empty PIN block leaves data unset.
    OperationResult operationResult = new OperationResult();
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      comRes = mPinPadHelper.getEncPinBlock(keyIndex, pin, pan, pinFormat);
    }
    if (comRes != null) {
      int ret = comRes.getStatusCode();
      String pinBlock = (String) comRes.getData();
      if (ret == 0x9000) {
        operationResult.setStatusCode(0);
        if (pinBlock != null && pinBlock.length() > 0) {
          operationResult.setData(pinBlock);
        }
      } else {
        operationResult.setStatusCode(ret);
      }
    }
    return operationResult;
  }

  /**
   * 进行mac算法
   *
   * @param keyIndex  密钥索引
   * @param data      待计算数据
   * @param algorithm 计算方式
   * @return MAC数据
   */
  @Override
  public OperationResult calculateMac(int keyIndex, byte[] data, int algorithm) {
    // Unlike the varargs overload, no random value is sent; the data is hex-encoded and algorithm
    // is narrowed to a byte.
    OperationResult operationResult = new OperationResult();
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "待计算数据为空");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      comRes = mPinPadHelper
          .calculateMac(keyIndex, GPMethods.bytesToHexString(data), (byte) algorithm);
    }
    if (comRes != null) {
      int ret = comRes.getStatusCode();
      String mac = (String) comRes.getData();
      if (ret == 0x9000) {
        operationResult.setStatusCode(0);
        if (mac != null && mac.length() > 0) {
          operationResult.setData(mac);
        }
      } else {
        operationResult.setStatusCode(ret);
      }
    }
    return operationResult;
  }

  @Override
  public int dukptUpdateKey(int transferKeyIndex, int keyIndex, int keyType, String keyData,
      String ksn) {
    // Both the key data and the KSN must be non-empty. The indexes and keyType are not checked.
    if (keyData == null || keyData.length() == 0 || ksn == null || ksn.length() == 0) {
      TYLog.d(TAG, "待更新秘钥为空");
      return 2;
    }
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.dukptUpdateKey(transferKeyIndex, keyIndex, keyType, keyData, ksn);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public int dukptKsnIncrease(int keyIdx) {
    // No validation of keyIdx; returns 0 on 0x9000 and otherwise 1 or the device status.
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.dukptKsnIncrease(keyIdx);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public OperationResult dukptGetKsn(int keyIndex) {
    OperationResult operationResult = new OperationResult();
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      comRes = mPinPadHelper.dukptGetKsn(keyIndex);
    }
    if (comRes != null) {
      int ret = comRes.getStatusCode();
      String ksn = (String) comRes.getData();
      if (ret == 0x9000) {
        operationResult.setStatusCode(0);
        // The KSN is stored even if the helper returned null data with a success status.
        operationResult.setData(ksn);
      } else {
        operationResult.setStatusCode(ret);
      }
    }
    return operationResult;
  }

  @Override
  public OperationResult dukptEncrypt(int keyIndex, int calMode, byte[] data) {
    // No null or length check and no padding, unlike encryptData; the data goes to the helper as
    // given.
    OperationResult operationResult = new OperationResult();
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      comRes = mPinPadHelper.dukptEncrypt(keyIndex, calMode, data);
    }
    if (comRes != null) {
      int ret = comRes.getStatusCode();
      String encryptData = (String) comRes.getData();
      if (ret == 0x9000) {
        operationResult.setStatusCode(0);
        operationResult.setData(encryptData);
      } else {
        operationResult.setStatusCode(ret);
      }
    }
    return operationResult;
  }

  @Override
  public int setCipherMode(int cipherMode) {
    // The cipher mode is forwarded without checking its value.
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.setCipherMode(cipherMode);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public int setInitVector(byte[] iv) {
    // The IV is passed with no null or length check.
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.setInitVector(iv);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public int saveRSAKey(int keyType, byte[] key) {
    // Only 0 and 1 are accepted as key types; anything else returns 2 before the key data is
    // examined.
    if (keyType != 0x00 && keyType != 0x01) {
      TYLog.e(TAG, "写入公钥或私钥类型参数有误");
      return 2;
    }
    if (key == null || key.length == 0) {
      TYLog.e(TAG, "写入密钥模式密钥数据为空");
      return 2;
    }
    //计算CRC16校验位
    String hex = CRC16Util.getCrc16(key, key.length);
    // The CRC is produced as a hex string, converted to bytes and appended after the key. If
    // getCrc16 returns four hex characters, a 256-byte key becomes 258 bytes.
    byte[] crc16 = GPMethods.str2bytes(hex);
    TYLog.e(TAG, "CRC16 DATA : " + GPMethods.bytesToHexString(crc16));
    byte[] crc16Data = new byte[key.length + crc16.length];
    System.arraycopy(key, 0, crc16Data, 0, key.length);
    System.arraycopy(crc16, 0, crc16Data, key.length, crc16.length);

    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.saveRSAKey(keyType, crc16Data);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }
    return res;
  }

  @Override
  public int clearRSAKeys() {
    // Clears type 0, then type 1. The second call is made even if the first failed.
    int res = 1;
    CommandResponseData commandResponseData = null;
    if (mPinPadHelper != null) {
      commandResponseData = mPinPadHelper.clearRSAKey((byte) 0);
    }
    if (commandResponseData != null) {
      int statusCode = commandResponseData.getStatusCode();
      if (statusCode == 0x9000) {
        res = 0;
      } else {
        res = statusCode;
      }
    }

    int res1 = 1;
    CommandResponseData commandResponseData1 = null;
    if (mPinPadHelper != null) {
      commandResponseData1 = mPinPadHelper.clearRSAKey((byte) 1);
    }
    if (commandResponseData1 != null) {
      int statusCode = commandResponseData1.getStatusCode();
      if (statusCode == 0x9000) {
        res1 = 0;
      } else {
        res1 = statusCode;
      }
    }

    // The first failure wins. For res 0 and res1 1, the result is 1; if both fail, res1 is not
    // reported.
    if (res == 0 && res1 == 0) {
      return 0;
    } else if (res != 0) {
      return res;
    } else {
      return res1;
    }
  }

  @Override
  public OperationResult encryptDataRSA(byte[] data) {
    OperationResult operationResult = new OperationResult();
    StringBuilder stringBuilder = new StringBuilder();
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "待加密的数据为空");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    //RSA2048 PKCS#1填充后每组最多加密245字节
    int paddingLen = RSA2048_DATA_LEN - 11;
    // Chunk count rounds up. For 500 bytes, 500 / 245 = 2.04, giving 3 chunks of 245, 245 and 10
    // bytes. For exactly 490 bytes there are 2 full chunks.
    int group = (int) Math.ceil(((float) data.length) / paddingLen);
    TYLog.e(TAG, "encryptData group : " + group);
    for (int i = 0; i < group; i++) {
      int groupIndex = i;
      byte[] origin;
      // The last chunk takes whatever remains, which can be a full 245 bytes when the length
      // divides evenly.
      if (groupIndex == group - 1) {
        origin = new byte[data.length - paddingLen * groupIndex];
        System.arraycopy(data, paddingLen * groupIndex, origin, 0, (data.length - paddingLen * groupIndex));
      } else {
        origin = new byte[paddingLen];
        System.arraycopy(data, paddingLen * groupIndex, origin, 0, paddingLen);
      }
      // Each chunk is padded and encrypted on its own, and the hex results are joined in order, so
      // three chunks give three 256-byte cipher blocks in the output.
      OperationResult groupResult = encryptRSA(origin);
      // The status is overwritten per chunk. At the first failure, data is cleared to "" and the
      // blocks already encrypted are discarded.
      operationResult.setStatusCode(groupResult.getStatusCode());
      if (groupResult.getStatusCode() != 0) {
        operationResult.setData("");
        return operationResult;
      }
      stringBuilder.append(groupResult.getData());
      TYLog.i(TAG, "groupIndex : " + groupIndex);
      TYLog.i(TAG, "groupResult : " + groupResult.getData());
    }
    operationResult.setData(stringBuilder.toString());
    return operationResult;
  }

  /**
   * 加密单组数据块,数据长度必须不大于245bytes
   *
   * @return 加密结果
   */
  private OperationResult encryptRSA(byte[] data) {
    // Lays out a 256-byte block as 00 02, then psLen filler bytes, then 00, then the data. With
    // 245 bytes of data, psLen = 256 - 245 - 3 = 8; with 10 bytes, psLen is 243. Data longer than
    // 245 bytes would make psLen negative.
    OperationResult operationResult = new OperationResult();
    byte[] paddingData = new byte[RSA2048_DATA_LEN];
    int psLen = RSA2048_DATA_LEN - data.length - 3;
    byte[] PS = new byte[psLen];
    for (int i = 0; i < psLen; i++) {
      // Filler bytes come from getNum with a lower bound of 1. A zero filler byte would be taken
      // as the separator by an unpadder that looks for the first 00, as decryptRSA does.
      int num = GPMethods.getNum(1, 255);
      PS[i] = (byte) num;
    }
    paddingData[0] = (byte) 0x00;
    paddingData[1] = (byte) 0x02;
    System.arraycopy(PS, 0, paddingData, 2, PS.length);
    // The separator sits at index psLen + 2. The data starts at psLen + 3 and ends exactly at
    // index 255.
    paddingData[psLen + 2] = (byte) 0x00;
    System.arraycopy(data, 0, paddingData, (psLen + 3), data.length);

    TYLog.i(TAG, "encryptDataRSA paddingData length : " + paddingData.length);
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      // Mode 0 is the one this class uses for encryption. decryptRSA uses 1, verifyRSASignature
      // uses 2 and signRSA uses 3.
      comRes = mPinPadHelper.rsaEncDecData(0, paddingData);
    }
    if (comRes != null) {
      int statusCode = comRes.getStatusCode();
      String resultData = (String) comRes.getData();
      if (statusCode == 0x9000) {
        operationResult.setStatusCode(0);
        operationResult.setData(resultData);
      } else {
        operationResult.setStatusCode(statusCode);
      }
    }
    return operationResult;
  }

  @Override
  public OperationResult decryptDataRSA(byte[] data) {
    OperationResult operationResult = new OperationResult();
    StringBuilder stringBuilder = new StringBuilder();
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "待加密的数据为空");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    //RSA2048 每组解密256字节
    int group = (int) Math.ceil(((float) data.length) / RSA2048_DATA_LEN);
    TYLog.e(TAG, "decryptData group : " + group);
    for (int i = 0; i < group; i++) {
      int groupIndex = i;
      byte[] origin;
      if (groupIndex == group - 1) {
        origin = new byte[data.length - RSA2048_DATA_LEN * groupIndex];
        System.arraycopy(data, RSA2048_DATA_LEN * groupIndex, origin, 0,
            (data.length - RSA2048_DATA_LEN * groupIndex));
      } else {
        origin = new byte[RSA2048_DATA_LEN];
        System.arraycopy(data, RSA2048_DATA_LEN * groupIndex, origin, 0, RSA2048_DATA_LEN);
      }
      // Each block is decrypted and unpadded on its own, and the plaintext hex pieces are joined
      // in order.
      OperationResult groupResult = decryptRSA(origin);
      // As in encryptDataRSA, the first failing block ends the loop with data set to "".
      operationResult.setStatusCode(groupResult.getStatusCode());
      if (groupResult.getStatusCode() != 0) {
        operationResult.setData("");
        return operationResult;
      }
      stringBuilder.append(groupResult.getData());
      TYLog.i(TAG, "groupIndex : " + groupIndex);
    }
    operationResult.setData(stringBuilder.toString());
    return operationResult;
  }

  /**
   * Decrypts one block with mode 1 and strips the padding from the hex result.
   */
  private OperationResult decryptRSA(byte[] data) {
    OperationResult operationResult = new OperationResult();
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "待解密的数据为空");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      comRes = mPinPadHelper.rsaEncDecData(1, data);
    }
    // Stays null when the helper or its response is missing, which makes the method return before
    // unpadding.
    String resultData = null;
    if (comRes != null) {
      int statusCode = comRes.getStatusCode();
      resultData = (String) comRes.getData();
      if (statusCode == 0x9000) {
        operationResult.setStatusCode(0);
      } else {
        operationResult.setStatusCode(statusCode);
      }
    }
    // An empty result returns the status alone, so a status of 0 can come back without data.
    if (resultData == null || TextUtils.isEmpty(resultData)) {
      return operationResult;
    }
    //去掉填充，取第一个00之后的数据
    resultData = resultData.substring(2);
    // After the leading byte's hex pair is dropped, the first zero byte ends the filler. For 00 02
    // AA BB 00 31 32, the trimmed bytes are 02 AA BB 00 31 32. The zero is at index 3, so
    // substring(8) leaves "3132".
    byte[] resultBytes = GPMethods.str2bytes(resultData);
    for (int i = 0; i < resultBytes.length; i++) {
      if (resultBytes[i] == 0x00) {
        resultData = resultData.substring((i + 1) * 2);
        operationResult.setData(resultData);
        return operationResult;
      }
    }
    // If no zero byte is found, the status is kept but no data is set.
    return operationResult;
  }

  @Override
  public OperationResult signRSA(byte[] data) {
    OperationResult operationResult = new OperationResult();
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "待签名的数据为空");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    //1.计算原始数据的hash值
    String hash = null;
    try {
      // Any exception from computeHash is only printed. hash stays null, and the check below then
      // returns status 2.
      hash = GPMethods.computeHash(data);
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    if (hash == null || TextUtils.isEmpty(hash)) {
      TYLog.e(TAG, "待签名的数据计算hash值错误");
      operationResult.setStatusCode(2);
      return operationResult;
    }
    // verifyRSASignature prepends the same fixed hex string, so the two must stay identical for
    // signatures to verify.
    hash = "3031300d060960864801650304020105000420" + hash;
    TYLog.e(TAG, "待签名的数据HASH : " + hash);
    byte[] hashData = GPMethods.str2bytes(hash);

    //将哈希填充 并RSA签名
    //2.按 00 01 FF..FF 00 哈希 填充
    byte[] paddingData = new byte[RSA2048_DATA_LEN];
    // If computeHash returns 64 hex characters, hashData is 19 + 32 = 51 bytes and psLen = 256 -
    // 51 - 3 = 202.
    int psLen = RSA2048_DATA_LEN - hashData.length - 3;
    byte[] PS = new byte[psLen];
    // Signing uses a fixed 0xFF filler rather than encryptRSA's random bytes, so the same data
    // always gives the same padded block.
    for (int i = 0; i < psLen; i++) {
      PS[i] = (byte) 0xFF;
    }
    paddingData[0] = (byte) 0x00;
    paddingData[1] = (byte) 0x01;
    System.arraycopy(PS, 0, paddingData, 2, PS.length);
    paddingData[psLen + 2] = (byte) 0x00;
    System.arraycopy(hashData, 0, paddingData, (psLen + 3), hashData.length);

    TYLog.i(TAG, "signRSA paddingData : " + GPMethods.bytesToHexString(paddingData));

    //3.RSA签名 返回结果
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      // Mode 3 with the full padded block; the helper's hex result is returned as the signature.
      comRes = mPinPadHelper.rsaEncDecData(3, paddingData);
    }
    if (comRes != null) {
      int statusCode = comRes.getStatusCode();
      String resultData = (String) comRes.getData();
      if (statusCode == 0x9000) {
        operationResult.setStatusCode(0);
        operationResult.setData(resultData);
      } else {
        operationResult.setStatusCode(statusCode);
      }
    }
    return operationResult;
  }

  @Override
  public int verifyRSASignature(byte[] data, byte[] signature) {
    // Empty inputs return 2, but a hash failure below returns 1, unlike signRSA, which returns 2
    // for that case.
    if (data == null || data.length == 0) {
      TYLog.e(TAG, "验签的原始数据块为空");
      return 2;
    }
    if (signature == null || signature.length == 0) {
      TYLog.e(TAG, "验签的签名数据块为空");
      return 2;
    }
    //1.计算原始数据的hash值 加上SHA256的DigestInfo前缀
    String hash = null;
    try {
      hash = GPMethods.computeHash(data);
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    if (hash == null || TextUtils.isEmpty(hash)) {
      TYLog.e(TAG, "验签的原始数据块计算hash值错误");
      return 1;
    }
    hash = "3031300d060960864801650304020105000420" + hash;
    TYLog.e(TAG, "验签的原始数据块hash : " + hash);
    //2.提取签名中的hash值
    int res = 1;
    CommandResponseData comRes = null;
    if (mPinPadHelper != null) {
      // Mode 2 on the signature is expected to return the recovered padded block as hex.
      // verifyRSASignature compares that block against one rebuilt locally.
      comRes = mPinPadHelper.rsaEncDecData(2, signature);
    }
    if (comRes != null) {
      int statusCode = comRes.getStatusCode();
      if (statusCode == 0x9000) {
        String resultData = (String) comRes.getData();
        if (resultData != null && !TextUtils.isEmpty(resultData)) {
          // The recovered block must be 00 01 FF..FF 00 followed by the hash, as signRSA pads it.
          StringBuilder expected = new StringBuilder("0001");
          // The loop fills with "ff" until only room for "00" and the hash remains. For 512 result
          // characters and a 102-character hash, the target is 408: "0001" plus 202 "ff" pairs,
          // then "00" and the hash, for 512 in total.
          while (expected.length() < resultData.length() - hash.length() - 2) {
            expected.append("ff");
          }
          // If the result is too short to hold the header and hash, no "ff" is added and the
          // comparison below simply fails.
          expected.append("00").append(hash);
          //3.比较两个hash值
          if (expected.toString().equalsIgnoreCase(resultData)) {
            res = 0;
          }
        }
      } else {
        // A non-success device status is returned as the result, so callers can tell it apart from
        // a mismatch (1).
        res = statusCode;
      }
    }
    // Logging only; it does not change res.
    if (comRes != null) {
      TYLog.e(TAG, "CommandResponseData : " + (comRes.getData() != null ? comRes.getData() : "null"));
      TYLog.e(TAG, "CommandResponseData : " + comRes.getStatusCode());
    }
    return res;
  }

  /**
   * A non-static inner class, so it reads the singleton's current mListener and receiver fields
   * when a broadcast arrives.
   */
  class TYBroadcastReceiver extends BroadcastReceiver {

    /**
     * Type values expected in the "type" extra. TIME_OUT, ON_CLICK and the cancel types are
     * matched directly below, and PINPAD_SWITCH_FAILURE's value is also used as the timeout result
     * code.
     */
    public final int PINPAD_SWITCH_FAILURE = -2;
    public final int CONFIRM_WITH_PIN = -1;
    public final int CONFIRM_WITHOUT_PIN = 20;
    public final int CANCEL = 21;
    public final int TIME_OUT = 22;
    public final int ON_CLICK = 23;
    public final int CANCEL_BROADCAST = 24;
    public final int EXCEPTION = -255;
    public final String TYPE = "type";
    public final String PIN_BLOCK = "pinblock";
    public final String COUNT = "count";

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (PINPAD.equals(action)) {
        // A missing type extra reads as 0, which matches no branch. It is therefore reported as
        // -3, and the receiver is unregistered.
        int type = intent.getIntExtra(TYPE, 0);
        // Key presses are intermediate events. The listener gets the count and the receiver stays
        // registered for the final result.
        if (type == ON_CLICK) {
          int count = intent.getIntExtra(COUNT, 0);
          TYLog.i(TAG, "count : " + count);
          if (mListener != null) {
            mListener.onKeyDown(count);
          }
        } else {
          PinPadResult pinPadResult = new PinPadResult();
          // The result codes are: PIN confirmed gives 0 plus the PIN block; confirmed without a
          // PIN gives 1; either cancel type gives -1; timeout gives -2; anything else, including
          // EXCEPTION and PINPAD_SWITCH_FAILURE, gives -3.
          if (type == CONFIRM_WITH_PIN) {
            String encPin = intent.getStringExtra(PIN_BLOCK);
            pinPadResult.setResultCode(0);
            pinPadResult.setPinBlock(encPin);
          } else if (type == CONFIRM_WITHOUT_PIN) {
            pinPadResult.setResultCode(1);
          } else if (type == CANCEL || type == CANCEL_BROADCAST) {
            pinPadResult.setResultCode(-1);
          } else if (type == TIME_OUT) {
            pinPadResult.setResultCode(PINPAD_SWITCH_FAILURE);
          } else {
            pinPadResult.setResultCode(-3);
          }
          TYLog.i(TAG, "PinPadResult : " + pinPadResult.toString());
          if (mListener != null) {
            mListener.onGetPinPadResult(pinPadResult);
          }
          // Unregisters whichever receiver is currently stored, through the application context it
          // was registered with. After this, further broadcasts are not heard until startPinPad is
          // called again.
          if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
          }
        }
      }
    }
  }
}

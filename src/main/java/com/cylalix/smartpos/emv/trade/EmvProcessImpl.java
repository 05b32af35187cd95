/*
 * Drives an EMV card transaction through the shared native kernel wrapper (EmvInterface).
 * emvProcess packs the transaction parameters into a 256-byte buffer through a chain of setX
 * helpers, runs the whole kernel flow in one call, decodes the kernel's result bytes into a
 * TransResult and reports it to an EMVTransListener. tradeResponse and emvIssuerAuthentication
 * pass the host reply back to the kernel as TLV data. The remaining overrides expose single kernel
 * steps to callers who drive them one by one after emvApplicationSelection. State outlives single
 * calls through the singleton, the static processing guard and cardMode, and the isRestart flag
 * that carries a kernel restart result into the next buffer.
 */
package com.cylalix.smartpos.emv.trade;

import android.content.Context;
import android.text.TextUtils;

import com.cylalix.smartpos.emv.function.EmvTerminalImpl;
import com.cylalix.smartpos.emv.inter.EmvInterface;
import com.cylalix.smartpos.emv.inter.EmvTerminalInter;
import com.cylalix.smartpos.tysmartposapi.ccid.model.PosEvent;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.inner.model.PINResult;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.modules.emv.TransResult;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.Tlv;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class EmvProcessImpl implements EmvProcessInter, Tag {
	private final String TAG = getClass().getSimpleName();
	private final EmvInterface emv;
	private final EmvTerminalInter emvTerminal;

	private EMVTransListener emvTransListener;

	private static EmvProcessImpl posTradeProcess;
	private static boolean processing = false;

	/**
	 * Binds the shared kernel wrapper to a new terminal callback object; emvImplenmentsInit runs
	 * once here, before any kernel call this class makes.
	 */
	private EmvProcessImpl(DeviceApi mdriver, TerminalApi mterminal, Context context) {
		this.emv = EmvInterface.getInstance();
		this.emvTerminal = new EmvTerminalImpl(mdriver, mterminal, context);
		emv.emvImplenmentsInit(emvTerminal);
	}

	/**
	 * Lazily creates the single instance; arguments on later calls are ignored, so the first
	 * caller's device, terminal and context stay in use. The null check is not synchronized.
	 */
	public static EmvProcessImpl getInstance(DeviceApi mdriver, TerminalApi mterminal, Context context) {
		if (posTradeProcess == null) {
			posTradeProcess = new EmvProcessImpl(mdriver, mterminal, context);
		}
		return posTradeProcess;
	}

	@Override
	public void setListener(EMVTransListener listener) {
		TYLog.i(TAG, "-->> call setListener <<--");
		emvTransListener = listener;
		// The terminal object gets the same listener so its callbacks reach the caller;
		// removeListener clears both.
		emvTerminal.setListener(listener);
	}

	@Override
	public void removeListener() {
		TYLog.i(TAG, "-->> call removeListener <<--");
		if (emvTransListener != null) {
			emvTransListener = null;
		}
		emvTerminal.setListener(null);
	}

	@Override
	public void emvCancel() {

	}

	@Override
	public int getEmvHashCode() {
		return 0;
	}

	@Override
	public int emvSetTlv(int usTag, byte[] pucData) {
		TYLog.i(TAG, "-->> call emvSetTlv <<--");
		return emv.emvSetTlv(usTag, pucData);
	}

	@Override
	public byte[] emvGetTlv(int usTag) {
		TYLog.i(TAG, "-->> call emvGetTlv <<--");
		return emv.emvGetTlv(usTag);
	}

	@Override
	public int emvGetEcBal(int channelType, byte[] pucEcCurrency1, byte[] pucEcBalance1, byte[] pucEcCurrency2, byte[] pucEcBalance2) {
		TYLog.i(TAG, "-->> call emvGetEcBal <<--");
		emv.emvGetEcBalance(channelType);
		return 0;
	}

	@Override
	public int emvReadCardLog(int channelType, int ucMode, byte[] pucRecord) {
		TYLog.i(TAG, "-->> call emvReadCardLog <<--");
		emv.emvGetCardLog(channelType);
		return 0;
	}

	@Override
	public void emvLogSwitch(boolean mode) {
		TYLog.i(TAG, "-->> call emvLogSwitch <<--");
		// The kernel switch takes an int, so true maps to 1 and false to 0.
		if (mode) {
			emv.jniEmvLogSwitch(1);
		} else {
			emv.jniEmvLogSwitch(0);
		}
	}

	@Override
	public void process(EMVTransData emvTransData, EMVTransListener emvTransListener) {
		TYLog.i(TAG, "-->> call process <<--");
		emvProcess(emvTransData, emvTransListener);
	}

	/**
	 * Set when the kernel returns -8 from emvProcess; setKernelRestart writes it once into the
	 * next contactless buffer and clears it, and setTradeProcess clears it in contact mode.
	 */
	public boolean isRestart;
	/**
	 * 0 or 1, chosen from PosEvent.eventType (3 gives 0, 5 gives 1); any other event type keeps
	 * the previous value. Static, so it carries over between calls.
	 */
	public static int cardMode;

	@Override
	public int emvProcess(EMVTransData emvTransData, EMVTransListener listener) {
		TYLog.i(TAG, "-->> call emvProcess <<--");
		int result = -1;
		// checked outside the try so a rejected call does not reset the running transaction
		if (processing) {
			TYLog.w(TAG, "emv is processing");
			return -6;
		}
		try {
			processing = true;
			setListener(listener);
			emvTransData.isSupportCVM();
			Map<String, Object> extField = emvTransData.getExtField();
			// A missing ext map becomes an empty one, so the extField.get lookups and setExtField
			// below need no null checks.
			if (extField == null) {
				extField = new HashMap<String, Object>();
			}
			emv.emvKernelInit();

			int i = 0;
			byte[] tradeData = new byte[256];

			// Must run before setTradeProcess and setKernelRestart, which both branch on cardMode.
			if (PosEvent.eventType == 5) {
				cardMode = 1;
			} else if (PosEvent.eventType == 3) {
				cardMode = 0;
			}
			// Each helper writes at offset i and returns the next offset, so this order fixes the
			// layout. With cardMode 0 or 1 the fixed part is 97 bytes (2 mode, 7 flag and type, 1
			// exponent, 41 name, 3 trace, 6 and 6 amounts, 2 currency, 3 date, 3 time, 15
			// merchant, 8 terminal), leaving 159 for extension TLVs. Skipped fields stay zero
			// because the array is new.
			i = setTradeProcess(tradeData, i, emvTransData.getFlow());
			i = setCardAuth(tradeData, i, emvTransData.isCardAuth());
			i = setEcSupport(tradeData, i, emvTransData.isSupportEC());
			i = setForceOnline(tradeData, i, emvTransData.isForceOnline());
			i = setForceOnlinePin(tradeData, i);
			i = setCardConfirm(tradeData, i);
			i = setKernelRestart(tradeData, i);
			i = setTransType(tradeData, i, emvTransData.getTransType());
			i = setTransCurrExp(tradeData, i, (String) extField.get("5F36"));
			i = setMerName(tradeData, i);
			i = setTraceNo(tradeData, i, emvTransData.getTraceNo());
			i = setAmount(tradeData, i, emvTransData.getAmount());
			i = setOtherAmount(tradeData, i, emvTransData.getOtherAmount());
			i = setTransCurrCode(tradeData, i, (String) extField.get("5F2A"));
			i = setTransDate(tradeData, i, emvTransData.getTransDate());
			i = setTransTime(tradeData, i, emvTransData.getTransTime());
			i = setMerNo(tradeData, i, (String) extField.get("9F16"));
			i = setTerNo(tradeData, i, (String) extField.get("9F1C"));
			i = setExtField(tradeData, i, extField);
			result = emv.emvProcess(tradeData);
			// Result layout: bytes 0-7 are kernel, status, start, CVM, command and three error
			// levels, bytes 8-9 the status word, byte 10 an identifier. Single bytes are
			// sign-extended to int.
			byte[] res = emv.emvGetKernelProcessResult();
			int ucKernel, ucStatus, ucStart, ucCvm, ucCmd, ucErrL1, ucErrL2, ucErrL3, aucSw1Sw2, ucIdentify;
			i = 0;
			ucKernel = res[i++];
			ucStatus = res[i++];
			ucStart = res[i++];
			ucCvm = res[i++];
			ucCmd = res[i++];
			ucErrL1 = res[i++];
			ucErrL2 = res[i++];
			ucErrL3 = res[i++];
			// Masking keeps both bytes unsigned: 0x6A, 0x82 give 106*256+130 = 27266 = 0x6A82, the
			// form the getCmd tables switch on.
			aucSw1Sw2 = (res[i++] & 0xff) * 256 + (res[i++] & 0xff);
			ucIdentify = res[i];

			// -8 marks a restart: the next contactless buffer gets the restart flag, the listener
			// sees status 32, and -8 itself is returned.
			if (result == -8) {
				isRestart = true;
				ucStatus = 32;
			} else {
				// In contactless mode a PIN prompt is raised when kernel 0x43 reports CVM 0x02, or
				// any other kernel reports CVM 0x20.
				if (cardMode == 1) {
					boolean hold = false;
					if (ucKernel == 0x43) {
						if (ucCvm == 0x02) {
							hold = true;
						}
					} else {
						if (ucCvm == 0x20) {
							hold = true;
						}
					}
					if (hold && emvTransListener != null) {
						int retCode;
						PINResult pinResult;
						// The listener is asked with arguments true and 3; codes -1 and -3 become
						// status 64 with ErrL3 2, -2 becomes status 64 with ErrL3 1, and other
						// codes keep the kernel's values.
						pinResult = emvTransListener.onCardHolderPwd(true, 3);
						retCode = pinResult.getResultCode();
						if (retCode == -1) {
							ucStatus = 64;
							ucErrL3 = 0x02;
						} else if (retCode == -3) {
							ucStatus = 64;
							ucErrL3 = 0x02;
						} else if (retCode == -2) {
							ucStatus = 64;
							ucErrL3 = 0x01;
						}
					}
				}

				// Status 16, 32 and 48 map to 0, -1 and 1. Any other status, including the 64 set
				// above, goes through getQUICSRes only for kernel 0x07; otherwise the kernel's
				// return value stays the result.
				if (ucStatus == 16) {
					result = 0;
				} else if (ucStatus == 32) {
					result = -1;
				} else if (ucStatus == 48) {
					result = 1;
				} else if (ucKernel == 0x07) {
					result = getQUICSRes(ucErrL2, ucCmd, aucSw1Sw2);
				}

			}
			TransResult transResult = new TransResult();
			transResult.setKernelType(ucKernel);
			transResult.setResultCode(result);
			transResult.setStartCode(ucStart);
			transResult.setErrL1(ucErrL1);
			transResult.setErrL2(ucErrL2);
			transResult.setSw1Sw2(aucSw1Sw2);
			transResult.setErrL3(ucErrL3);
			transResult.setCvm(ucCvm);
			transResult.setCmd(ucCmd);
			transResult.setIdentify(ucIdentify);

			// The listener receives the status byte, possibly overridden above, not the mapped
			// result code.
			if (emvTransListener != null) {
				emvTransListener.onTransResult(ucStatus, transResult);
			}

		} catch (Exception e) {
			// Exceptions are printed and swallowed; the caller then gets whatever result held, -1
			// if the failure came before the kernel call.
			e.printStackTrace();
		} finally {
			removeListener(); // 主动释放
			// Cleared in finally so an exception does not leave later calls rejected with -6.
			processing = false;
		}
		TYLog.i(TAG, "-->> emvProcess out");
		return result;

	}

	/**
	 * Builds the host reply for the kernel: tag 8A carries field39's ASCII bytes, and from field55
	 * only tags 71, 72 and 91 are copied, so any other tag is dropped. A null field39 throws
	 * before the kernel is called.
	 */
	@Override
	public int tradeResponse(String field39, String field55) {
		TYLog.i(TAG, "-->> call tradeResponse <<--");
		StringBuilder sb = new StringBuilder();
		String tlv_39 = TlvUtils.packet("8A", field39.getBytes());
		sb.append(tlv_39);
		if (!TextUtils.isEmpty(field55)) {
			List<Tlv> tlvs = TlvUtils.builderTlvList(field55);
			for (Tlv tlv : tlvs) {
				int tag = Integer.parseInt(tlv.getTag(), 16);
				switch (tag) {
				case 0x71:
					String tlv_71 = TlvUtils.packet("71", tlv.getValue());
					sb.append(tlv_71);
					break;
				case 0x72:
					String tlv_72 = TlvUtils.packet("72", tlv.getValue());
					sb.append(tlv_72);
					break;
				case 0x91:
					int len = tlv.getLength();
					String value = tlv.getValue();
					// An 8-byte 91 value gets field39 in hex appended; values of any other length
					// pass unchanged.
					if (len == 8) {
						value = value + GPMethods.str2HexStr(field39);
					}
					String tlv_91 = TlvUtils.packet("91", value);
					sb.append(tlv_91);
					break;
				}
			}
		}

		TYLog.i(TAG, "tlv :" + sb.toString());

		emv.emvAfterOnlineProcess(GPMethods.str2bytes(sb.toString()));
		// Only ucStatus, the second result byte, is logged and returned; the emvAfterOnlineProcess
		// return value is not used.
		byte[] res = emv.emvGetKernelProcessResult();
		int ucKernel, ucStatus, ucCvm, ucCmd, ucErrL1, ucErrL2, ucErrL3, aucSw1Sw2, ucIdentify;
		int i = 0;
		ucKernel = res[i++];
		ucStatus = res[i++];
		ucCvm = res[i++];
		ucCmd = res[i++];
		ucErrL1 = res[i++];
		ucErrL2 = res[i++];
		ucErrL3 = res[i++];
		aucSw1Sw2 = res[i] * 256 + res[i + 1];
		i = i + 2;
		ucIdentify = res[i++];

		TYLog.i(TAG, "ucStatus : " + ucStatus);

		return ucStatus;
	}

	/**
	 * Contact mode (cardMode 0): flow 2 writes 1, any other flow 0, then a 0 byte. Contactless
	 * mode (cardMode 1): flow 4 writes 3, any other flow 2, then a 1 byte. For any other cardMode
	 * nothing is written and i is returned unchanged, so every later field shifts by two.
	 */
	private int setTradeProcess(byte[] tradeData, int i, int flow) {
		if (cardMode == 0) {
			isRestart = false;
			if (flow == 1) {
				tradeData[i++] = 0;
			} else if (flow == 2) {
				tradeData[i++] = 1;
			} else {
				tradeData[i++] = 0;
			}
			tradeData[i++] = 0;
		} else if (cardMode == 1) {
			if (flow == 3) {
				tradeData[i++] = 2;
			} else if (flow == 4) {
				tradeData[i++] = 3;
			} else {
				tradeData[i++] = 2;
			}
			tradeData[i++] = 1;
		}
		return i;
	}

	/**
	 * Writes one flag byte, 1 for true and 0 for false.
	 */
	private int setCardAuth(byte[] tradeData, int i, boolean isCardAuth) {
		if (isCardAuth) {
			tradeData[i++] = 1;
		} else {
			tradeData[i++] = 0;
		}
		return i;
	}

	/**
	 * Same one-byte flag encoding as setCardAuth.
	 */
	private int setEcSupport(byte[] tradeData, int i, boolean isSupportEC) {
		if (isSupportEC) {
			tradeData[i++] = 1;
		} else {
			tradeData[i++] = 0;
		}
		return i;
	}

	/**
	 * Same one-byte flag encoding; this option is taken from EMVTransData, unlike the next one.
	 */
	private int setForceOnline(byte[] tradeData, int i, boolean isForceOnline) {
		if (isForceOnline) {
			tradeData[i++] = 1;
		} else {
			tradeData[i++] = 0;
		}
		return i;
	}

	/**
	 * Always writes 0; no EMVTransData value feeds this byte.
	 */
	private int setForceOnlinePin(byte[] tradeData, int i) {
		tradeData[i++] = 0;
		return i;
	}

	/**
	 * Always writes 1.
	 */
	private int setCardConfirm(byte[] tradeData, int i) {
		tradeData[i++] = 1;
		return i;
	}

	/**
	 * Writes 1 only when a -8 restart is pending in contactless mode, and consumes it so the
	 * following buffer goes back to 0.
	 */
	private int setKernelRestart(byte[] tradeData, int i) {
		if (isRestart && cardMode == 1) {
			tradeData[i++] = 1;
			isRestart = false;
		} else {
			tradeData[i++] = 0;
		}
		return i;
	}

	/**
	 * The EMVTransData byte is copied unchanged.
	 */
	private int setTransType(byte[] tradeData, int i, byte transType) {
		tradeData[i++] = transType;
		return i;
	}

	/**
	 * Parsed as hex into a signed byte, so "02" gives 2, while values above 7F throw
	 * NumberFormatException. A missing value writes 0.
	 */
	private int setTransCurrExp(byte[] tradeData, int i, String transCurrExp) {
		if (transCurrExp != null) {
			tradeData[i++] = Byte.valueOf(transCurrExp, 16);
		} else {
			tradeData[i++] = 0;
		}
		return i;
	}

	/**
	 * Writes one zero byte and skips 40 more that stay zero, so this 41-byte field never holds a
	 * name.
	 */
	private int setMerName(byte[] tradeData, int i) {
		tradeData[i++] = 0;
		i = i + 40;
		return i;
	}

	/**
	 * str2bytes output must be exactly 3 bytes (six hex digits); null or any other length leaves
	 * the 3 bytes zero.
	 */
	private int setTraceNo(byte[] tradeData, int i, String traceNoStr) {

		byte[] traceNo = GPMethods.str2bytes(traceNoStr);
		if (traceNo == null || traceNo.length != 3) {

			i = i + 3;
		} else {
			tradeData[i++] = traceNo[0];
			tradeData[i++] = traceNo[1];
			tradeData[i++] = traceNo[2];
		}
		return i;
	}

	/**
	 * The decimal digits of the amount are padded by paddingLeft0 and converted by str2bytes, so
	 * each digit pair becomes one BCD-style byte; six bytes of that output are copied.
	 */
	private int setAmount(byte[] tradeData, int i, long amount) {
		byte[] amo = GPMethods.str2bytes(GPMethods.paddingLeft0(amount + "", 6));
		tradeData[i++] = amo[0];
		tradeData[i++] = amo[1];
		tradeData[i++] = amo[2];
		tradeData[i++] = amo[3];
		tradeData[i++] = amo[4];
		tradeData[i++] = amo[5];
		return i;
	}

	/**
	 * Same encoding as setAmount for the second amount.
	 */
	private int setOtherAmount(byte[] tradeData, int i, long amount) {
		byte[] amo = GPMethods.str2bytes(GPMethods.paddingLeft0(amount + "", 6));
		tradeData[i++] = amo[0];
		tradeData[i++] = amo[1];
		tradeData[i++] = amo[2];
		tradeData[i++] = amo[3];
		tradeData[i++] = amo[4];
		tradeData[i++] = amo[5];
		return i;
	}

	/**
	 * A 5F2A value is padded by paddingLeft0 and only its first two converted bytes are kept; a
	 * missing value leaves both bytes zero.
	 */
	private int setTransCurrCode(byte[] tradeData, int i, String transCurrCode) {
		if (transCurrCode != null) {
			transCurrCode = GPMethods.paddingLeft0(transCurrCode, 2);
			byte[] currCode = GPMethods.str2bytes(transCurrCode);
			tradeData[i++] = currCode[0];
			tradeData[i++] = currCode[1];
		} else {
			i = i + 2;
		}
		return i;
	}

	/**
	 * Anything other than 8 characters is replaced by today's yyyyMMdd; of the four bytes, the
	 * century byte is dropped and YYMMDD is written.
	 */
	private int setTransDate(byte[] tradeData, int i, String transDate) {
		if (transDate == null || transDate.length() != 8) {
			SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			transDate = sd.format(new Date());
		}
		byte[] dateBytes = GPMethods.str2bytes(transDate);
		tradeData[i++] = dateBytes[1];
		tradeData[i++] = dateBytes[2];
		tradeData[i++] = dateBytes[3];
		return i;
	}

	/**
	 * Anything other than 6 characters is replaced by the current HHmmss, written as three bytes.
	 */
	private int setTransTime(byte[] tradeData, int i, String transTime) {
		if (transTime == null || transTime.length() != 6) {
			SimpleDateFormat sd = new SimpleDateFormat("HHmmss", Locale.getDefault());
			transTime = sd.format(new Date());
		}
		byte[] timeBytes = GPMethods.str2bytes(transTime);
		tradeData[i++] = timeBytes[0];
		tradeData[i++] = timeBytes[1];
		tradeData[i++] = timeBytes[2];
		return i;
	}

	/**
	 * Only a 30-character value (15 bytes) is copied; otherwise the 15 bytes stay zero. The offset
	 * always advances 15.
	 */
	private int setMerNo(byte[] tradeData, int i, String merNo) {
		if (merNo != null && merNo.length() == 30) {
			byte[] merNoBytes = GPMethods.str2bytes(merNo);
			System.arraycopy(merNoBytes, 0, tradeData, i, merNoBytes.length);
		}
		i = i + 15;
		return i;
	}

	/**
	 * Only a 16-character value (8 bytes) is copied; otherwise the 8 bytes stay zero. The offset
	 * always advances 8.
	 */
	private int setTerNo(byte[] tradeData, int i, String terNo) {
		if (terNo != null && terNo.length() == 16) {
			byte[] terNoBytes = GPMethods.str2bytes(terNo);
			System.arraycopy(terNoBytes, 0, tradeData, i, terNoBytes.length);
		}
		i = i + 8;
		return i;
	}

	/**
	 * Appends every ext entry as TLV hex except the four tags already placed in fixed fields.
	 * Values are cast to String, so other value types throw ClassCastException.
	 */
	private int setExtField(byte[] tradeData, int i, Map<String, Object> extField) {
		StringBuilder tlvs = new StringBuilder();
		Set<String> keys = extField.keySet();
		for (String key : keys) {
			if ("5F36".equals(key) || "5F2A".equals(key) || "9F16".equals(key) || "9F1C".equals(key)) {
				continue;
			}
			String value = (String) extField.get(key);
			String tlv = TlvUtils.packet(key, value);
			// Stops at the first TLV that would bring the hex text to 320 characters, or past the
			// end of tradeData after the length byte; later entries are dropped, and which ones
			// depends on map iteration order.
			if (tlv.length() + tlvs.length() < 320 && (tlv.length() + tlvs.length()) / 2 < tradeData.length - i) {
				tlvs.append(tlv);
			} else {
				break;
			}
		}
		// A length byte (the TLV byte count) goes before the data; if no TLV fits, neither is
		// written and i is unchanged.
		if (tlvs.length() > 0) {
			tradeData[i++] = (byte) (tlvs.length() / 2);
			byte[] tlvsBytes = GPMethods.str2bytes(tlvs.toString());
			if (tlvsBytes != null && tlvsBytes.length > 0) {
				System.arraycopy(tlvsBytes, 0, tradeData, i, tlvsBytes.length);
				i = i + tlvsBytes.length;
			}
		}
		return i;
	}

	/**
	 * Turns kernel errors into negative codes by ErrL2, then command. ErrL2 1 with command 3
	 * reports the first of tags 82, 9F36, 57, 9F10, 9F26 missing from the kernel; ErrL2 3 maps the
	 * status word through the per-command tables; ErrL2 4 with command 3, 5 and 0x11 give fixed
	 * codes. Anything unmatched, including ErrL2 1 with all five tags present, stays -999.
	 */
	private int getQUICSRes(int ucErrL2, int ucCmd, int aucSw1Sw2) {
		int result = -999;
		if (ucErrL2 == 0x01) {
			if (ucCmd == 3) {
				if (emv.emvGetTlv(0x0082) == null) { // "Not tlv 82"
					result = -4045;
				} else if (emv.emvGetTlv(0x9F36) == null) { // "Not tlv 9F36"
					result = -4044;
				} else if (emv.emvGetTlv(0x57) == null) { // "Not tlv 57"
					result = -4043;
				} else if (emv.emvGetTlv(0x9F10) == null) { // "Not tlv 9F10"
					result = -4042;
				} else if (emv.emvGetTlv(0x9F26) == null) { // "Not tlv 9F26"
					result = -4041;
				}
			}
		} else if (ucErrL2 == 0x03) {
			if (ucCmd == 2) {
				result = getCmd02(aucSw1Sw2);
			} else if (ucCmd == 3) {
				result = getCmd03(aucSw1Sw2);
			} else if (ucCmd == 4) {
				result = getCmd04(aucSw1Sw2);
			}
		} else if (ucErrL2 == 0x04) {
			if (ucCmd == 3) {
				result = -4000;
			}
		} else if (ucErrL2 == 0x05) {
			result = -4095;
		} else if (ucErrL2 == 0x11) {
			result = -4030;
		}
		return result;
	}

	/**
	 * Status word table for command 2; e.g. 0x6A82 gives -4073. Unlisted words stay -999.
	 */
	private int getCmd02(int aucSw1Sw2) {
		int result = -999;
		switch (aucSw1Sw2) {
		case 0x6283:
			result = -4077;
			break;
		case 0x6300:
			result = -4090;
			break;
		case 0x63C1:
			result = -4089;
			break;
		case 0x6400:
			result = -4076;
			break;
		case 0x6500:
			result = -4075;
			break;
		case 0x6983:
			result = -4088;
			break;
		case 0x6984:
			result = -4087;
			break;
		case 0x6985:
			result = -4080;
			break;
		case 0x6A81:
			result = -4097;
			break;
		case 0x6A82:
			result = -4073;
			break;
		case 0x6A83:
			result = -4079;
			break;
		case 0x6A88:
			result = -4078;
			break;
		case 0x9001:
			result = -4074;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Status word table for command 3; it also lists 0x6986 and 0x9408, e.g. 0x9408 gives -4031.
	 * Unlisted words stay -999.
	 */
	private int getCmd03(int aucSw1Sw2) {
		int result = -999;
		switch (aucSw1Sw2) {
		case 0x6283:
			result = -4071;
			break;
		case 0x6300:
			result = -4064;
			break;
		case 0x63C1:
			result = -4063;
			break;
		case 0x6400:
			result = -4048;
			break;
		case 0x6500:
			result = -4055;
			break;
		case 0x6983:
			result = -4062;
			break;
		case 0x6984:
			result = -4047;
			break;
		case 0x6985:
			result = -4046;
			break;
		case 0x6986:
			result = -4061;
			break;
		case 0x6A81:
			result = -4059;
			break;
		case 0x6A82:
			result = -4058;
			break;
		case 0x6A83:
			result = -4057;
			break;
		case 0x6A88:
			result = -4056;
			break;
		case 0x9001:
			result = -4060;
			break;
		case 0x9408:
			result = -4031;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Status word table for command 4; e.g. 0x6985 gives -4023. Unlisted words stay -999.
	 */
	private int getCmd04(int aucSw1Sw2) {
		int result = -999;
		switch (aucSw1Sw2) {
		case 0x6283:
			result = -4028;
			break;
		case 0x6300:
			result = -4027;
			break;
		case 0x63C1:
			result = -4026;
			break;
		case 0x6400:
			result = -4012;
			break;
		case 0x6500:
			result = -4011;
			break;
		case 0x6983:
			result = -4025;
			break;
		case 0x6984:
			result = -4024;
			break;
		case 0x6985:
			result = -4023;
			break;
		case 0x6A81:
			result = -4016;
			break;
		case 0x6A82:
			result = -4015;
			break;
		case 0x6A83:
			result = -4014;
			break;
		case 0x6A88:
			result = -4013;
			break;
		case 0x9001:
			result = -4010;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Packs the same buffer as emvProcess but starts only application selection. It does not check
	 * or set processing, catches no exceptions and leaves the listener installed after returning.
	 */
	@Override
	public int emvApplicationSelection(EMVTransData emvTransData, EMVTransListener emvTransListener) {
		setListener(emvTransListener);
		emvTransData.isSupportCVM();
		Map<String, Object> extField = emvTransData.getExtField();
		if (extField == null) {
			extField = new HashMap<String, Object>();
		}
		emv.emvKernelInit();

		int i = 0;
		byte[] tradeData = new byte[256];

		if (PosEvent.eventType == 5) {
			cardMode = 1;
		} else if (PosEvent.eventType == 3) {
			cardMode = 0;
		}
		i = setTradeProcess(tradeData, i, emvTransData.getFlow());
		i = setCardAuth(tradeData, i, emvTransData.isCardAuth());
		i = setEcSupport(tradeData, i, emvTransData.isSupportEC());
		i = setForceOnline(tradeData, i, emvTransData.isForceOnline());
		i = setForceOnlinePin(tradeData, i);
		i = setCardConfirm(tradeData, i);
		i = setKernelRestart(tradeData, i);
		i = setTransType(tradeData, i, emvTransData.getTransType());
		i = setTransCurrExp(tradeData, i, (String) extField.get("5F36"));
		i = setMerName(tradeData, i);
		i = setTraceNo(tradeData, i, emvTransData.getTraceNo());
		i = setAmount(tradeData, i, emvTransData.getAmount());
		i = setOtherAmount(tradeData, i, emvTransData.getOtherAmount());
		i = setTransCurrCode(tradeData, i, (String) extField.get("5F2A"));
		i = setTransDate(tradeData, i, emvTransData.getTransDate());
		i = setTransTime(tradeData, i, emvTransData.getTransTime());
		i = setMerNo(tradeData, i, (String) extField.get("9F16"));
		i = setTerNo(tradeData, i, (String) extField.get("9F1C"));
		i = setExtField(tradeData, i, extField);
		return emv.emvApplicationSelection(tradeData);

	}

	/**
	 * Each step method passes straight to the kernel and returns its code; keeping them in EMV
	 * order is left to the caller.
	 */
	@Override
	public int emvApplicationInit() {
		return emv.emvApplicationInit();
	}

	@Override
	public int emvReadApplicationData() {
		return emv.emvReadApplicationData();
	}

	@Override
	public int emvOfflineDataAuthentication() {
		return emv.emvOfflineDataAuthentication();
	}

	@Override
	public int emvProcessingRestrictions() {
		return emv.emvProcessingRestrictions();
	}

	@Override
	public int emvCardholderVerification() {
		return emv.emvCardholderVerification();
	}

	@Override
	public int emvTerminalRiskManagement() {
		return emv.emvTerminalRiskManagement();
	}

	@Override
	public int emvTerminalActionAnalysis() {
		return emv.emvTerminaAacionAnalysis();
	}

	/**
	 * Same TLV packing as tradeResponse, but the kernel's emvIssuerAuthentication return value is
	 * returned directly instead of a status byte from the result buffer.
	 */
	@Override
	public int emvIssuerAuthentication(String field39, String icdata) {
		StringBuilder sb = new StringBuilder();
		String tlv_39 = TlvUtils.packet("8A", field39.getBytes());
		sb.append(tlv_39);
		if (!TextUtils.isEmpty(icdata)) {
			List<Tlv> tlvs = TlvUtils.builderTlvList(icdata);
			for (Tlv tlv : tlvs) {
				int tag = Integer.parseInt(tlv.getTag(), 16);
				switch (tag) {
				case 0x71:
					String tlv_71 = TlvUtils.packet("71", tlv.getValue());
					sb.append(tlv_71);
					break;
				case 0x72:
					String tlv_72 = TlvUtils.packet("72", tlv.getValue());
					sb.append(tlv_72);
					break;
				case 0x91:
					int len = tlv.getLength();
					String value = tlv.getValue();
					if (len == 8) {
						value = value + GPMethods.str2HexStr(field39);
					}
					String tlv_91 = TlvUtils.packet("91", value);
					sb.append(tlv_91);
					break;
				}
			}
		}

		TYLog.i(TAG, "tlv :" + sb.toString());

		return emv.emvIssuerAuthentication(GPMethods.str2bytes(sb.toString()));
	}

	/**
	 * One of two separate script passes; nothing here ties either pass to emvCompletion or checks
	 * the order of calls.
	 */
	@Override
	public int emvScriptProcessing1() {
		return emv.emvScriptProcessing1();
	}

	@Override
	public int emvCompletion() {
		return emv.emvCompletion();
	}

	@Override
	public int emvScriptProcessing2() {
		return emv.emvScriptProcessing2();
	}

}

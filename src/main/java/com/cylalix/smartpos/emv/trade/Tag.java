/*
 * Holds the shared integer constants for an EMV/PBOC card transaction engine: transaction-kind
 * codes, tag numbers for TLV data objects, byte-length bounds for those objects, bit masks for
 * packed terminal and card bytes, card status words and result codes. The file has no behaviour or
 * state, and every member is a compile-time constant that other code reads by name or gets by
 * implementing the interface. Tag values keep a one- or two-byte tag in the low 16 bits of an int.
 * Masks apply either to one byte or to two bytes combined into an int, and the length constants
 * are byte counts. Java inlines such constants into the classes that use them, so changing a value
 * means recompiling every user.
 */
package com.cylalix.smartpos.emv.trade;

/**
 * Fields declared in an interface are implicitly public static final, so the written modifiers add
 * nothing. A class that implements Tag can use every name here unqualified.
 */
public interface Tag {
	/**
	 * The three transaction-kind codes are consecutive ordinals 0 to 2, not bit flags, so compare
	 * them for equality rather than masking them.
	 */
	public final static int PBOC_CONTACT = 0;	//pboc接触
	public final static int PBOC_CONTACTLESS = 1;	//pboc非接触
	public final static int QPBOC_CONTACTLESS = 2;	//qpboc非接触
	/**
	 * 16 is 0x10, outside the 0–2 range and sharing no bit with those codes, so it can be tested
	 * apart from them.
	 */
	public final static int NONE_CARDHOLDER_CONFIRM = 16;	//持卡人确认,网络请求后发
	
	/**
	 * 0xFFFF is the largest value a 16-bit tag field can hold and is not among the listed tags. It
	 * also equals SW1SW2_SENDCMD_FAIL, so a bare int cannot show which of the two was meant.
	 */
	public final static int TAG_NULL = 0xffff;
	/**
	 * One-byte tags are stored zero-extended in the low byte, so tag 0x42 reads as 0x0042 with a
	 * high byte of 0. An int compare matches only if the reader packs one-byte tags the same way.
	 */
	public final static int TAG_0042 = 0x0042;
	public final static int TAG_004F = 0x004f;
	public final static int TAG_0050 = 0x0050;
	public final static int TAG_0057 = 0x0057;
	public final static int TAG_005A = 0x005a;
	public final static int TAG_0061 = 0x0061;
	public final static int TAG_006F = 0x006F;
	public final static int TAG_0070 = 0x0070;
	public final static int TAG_0071 = 0x0071;
	public final static int TAG_0072 = 0x0072;
	public final static int TAG_0073 = 0x0073;
	public final static int TAG_0081 = 0x0081;
	public final static int TAG_0084 = 0x0084;
	public final static int TAG_0087 = 0x0087;
	public final static int TAG_0088 = 0x0088;
	public final static int TAG_008A = 0x008A;
	public final static int TAG_008C = 0x008C;
	public final static int TAG_008D = 0x008D;
	public final static int TAG_008E = 0x008E;
	public final static int TAG_008F = 0x008F;
	public final static int TAG_0090 = 0x0090;
	public final static int TAG_0092 = 0x0092;
	public final static int TAG_0093 = 0x0093;
	public final static int TAG_0095 = 0x0095;
	public final static int TAG_0098 = 0x0098;
	public final static int TAG_0099 = 0x0099;
	public final static int TAG_009A = 0x009A;
	public final static int TAG_009B = 0x009B;
	public final static int TAG_009C = 0x009C;
	public final static int TAG_009D = 0x009D;
	public final static int TAG_00A5 = 0x00A5;
	
	/**
	 * Two-byte tags keep the first tag byte in bits 8–15 and the second in bits 0–7. For example,
	 * bytes 0x9F 0x02 become (0x9F << 8) | 0x02 = 0x9F02.
	 */
	public final static int TAG_9F02 = 0x9F02;	//Authorized Amount
	public final static int TAG_9F03 = 0x9F03;	//Other Amount
	public final static int TAG_9F1A = 0x9F1A;	//Terminal Country Code
	/**
	 * Hex digit case has no effect, so 0x5f2A here and the mixed-case literals elsewhere equal
	 * their upper-case spellings.
	 */
	public final static int TAG_5F2A = 0x5f2A;	//Transaction Currency Code
	public final static int TAG_9F37 = 0x9F37;	//Unpredictable Number
	public final static int TAG_9F21 = 0x9F21;
	
	public final static int TAG_9F4E = 0x9F4E;
	public final static int TAG_9F10 = 0x9F10;
	public final static int TAG_9F26 = 0x9F26;
	public final static int TAG_9F27 = 0x9F27;
	public final static int TAG_9F36 = 0x9F36;
	public final static int TAG_9F4B = 0x9F4B;
	public final static int TAG_9F09 = 0x9F09;
	public final static int TAG_9F35 = 0x9F35;
	public final static int TAG_9F1B = 0x9F1B;
	public final static int TAG_9F40 = 0x9F40;
	public final static int TAG_9F33 = 0x9F33;
	
	/**
	 * The TAA values are plain ordinals 1 to 5. They are unrelated to the CID bit values below, so
	 * convert between the two sets explicitly and never compare across them.
	 */
	public final static int TAA_AAC = 1;
	public final static int TAA_ARQC = 2;
	public final static int TAA_Z3AAC = 3;
	public final static int TAA_TC = 4;
	public final static int TAA_Y3TC = 5;
	
	/**
	 * The four main CID values differ only in the top two bits of one byte, so (cid & 0xC0) yields
	 * exactly one of them. For example, 0x88 & 0xC0 = 0x80 = CID_ARQC, while the remaining 0x08
	 * bit matches CID_NOTICE.
	 */
	public final static int CID_AAC = 0x00;
	public final static int CID_TC = 0x40;
	public final static int CID_ARQC = 0x80;
	public final static int CID_AAR = 0xC0;
	/**
	 * 0x08 lies outside the 0xC0 mask, so it can be set alongside any of the four values above and
	 * needs its own AND test.
	 */
	public final static int CID_NOTICE = 0x08;
	
	//record
	public final static int TAG_5F20 = 0x5F20; 
	public final static int TAG_5F24 = 0x5F24;  
	public final static int TAG_5F25 = 0x5F25;  
	public final static int TAG_5F28 = 0x5F28;  
	public final static int TAG_5F2D = 0x5F2D;  
	public final static int TAG_5F30 = 0x5F30;  
	public final static int TAG_5F34 = 0x5F34;
	public final static int TAG_5F50 = 0x5f50;
	public final static int TAG_5F53 = 0x5f53;  
	public final static int TAG_5F54 = 0x5f54;  
	public final static int TAG_5F55 = 0x5f55;  
	public final static int TAG_5F56 = 0x5f56;  
	
	public final static int TAG_9F06 = 0x9F06;
	public final static int TAG_9F07 = 0x9F07;
	public final static int TAG_9F08 = 0x9F08;  
	public final static int TAG_9F0D = 0x9F0D;  
	public final static int TAG_9F0E = 0x9F0E;  
	public final static int TAG_9F0F = 0x9F0F;  
	public final static int TAG_9F11 = 0x9F11; 
	public final static int TAG_9F12 = 0x9F12;  
	public final static int TAG_9F14 = 0x9F14; 
	public final static int TAG_9F1F = 0x9F1F;  
	public final static int TAG_9F23 = 0x9F23; 
	public final static int TAG_9F32 = 0x9F32;	//Issuer Public Key Exponent	
	public final static int TAG_9F38 = 0x9f38;	//PDOL---Processing Options Data Object List (PDOL)
	public final static int TAG_9F42 = 0x9f42;
	public final static int TAG_9F46 = 0x9f46;
	public final static int TAG_9F47 = 0x9F47;	//Integrated Circuit Card (ICC) Public Key Exponent	
	public final static int TAG_9F49 = 0x9F49;	//动态认证传输数据列表	
	public final static int TAG_9F4D = 0x9F4D;	//日志入口
	public final static int TAG_9F7A = 0x9F7A;	//电子现金支持指示符
	public final static int TAG_9F7B = 0x9F7B;
	public final static int TAG_BF0C = 0xbf0c;
	
	//读取指令返回的应用数据
	public final static int TAG_9F61 = 0x9f61;
	public final static int TAG_9F62 = 0x9f62;
	public final static int TAG_9F66 = 0x9F66;
	public final static int TAG_0080 = 0x0080;
	public final static int TAG_0077 = 0x0077;
	public final static int TAG_0094 = 0x0094;
	public final static int TAG_0082 = 0x0082;
	public final static int TAG_9F5D = 0x9F5D;
	public final static int TAG_9F6C = 0x9F6C;
	public final static int TAG_9F74 = 0x9F74;
	public final static int TAG_9F4A = 0x9F4A;	
	public final static int TAG_9F48 = 0x9F48;
	public final static int TAG_9F59 = 0x9f59;
	public final static int TAG_9F63 = 0x9F63;
	
	public final static int TAG_9F76 = 0x9f76;

	//other
	public final static int TAG_9F17 = 0x9f17;
	public final static int TAG_9F58 = 0x9F58;
	public final static int TAG_9F4F = 0x9f4f;
	public final static int TAG_9F13 = 0x9f13;
	public final static int TAG_9F5A = 0x9f5A;
	public final static int TAG_9F57 = 0x9F57;
	public final static int TAG_9F56 = 0x9F56;
	public final static int TAG_9F4C = 0x9F4C;
	
	public final static int TAG_9F45 = 0x9F45;
	public final static int TAG_9F5C = 0x9F5C;
	public final static int TAG_9F73 = 0x9F73;
	public final static int TAG_9F41 = 0x9F41;
	public final static int TAG_9F3D = 0x9F3D;
	public final static int TAG_9F3C = 0x9F3C;
	public final static int TAG_9F1C = 0x9F1C;
	
	public final static int TAG_5F36 = 0x5F36;
	public final static int TAG_9F39 = 0x9F39;
	public final static int TAG_9F16 = 0x9F16;
	public final static int TAG_9F15 = 0x9F15;
	public final static int TAG_9F1E = 0x9F1E;
	public final static int TAG_9F22 = 0x9f22;
	public final static int TAG_0091 = 0x0091;
	
	//other
	public final static int TAG_0086 = 0x0086;
	public final static int TAG_0097 = 0x0097;

	public final static int TAG_9F51 = 0x9f51;
	public final static int TAG_9F52 = 0x9f52;
	public final static int TAG_9F05 = 0x9f05;
	public final static int TAG_9F44 = 0x9f44;
	public final static int TAG_9F0B = 0x9f0b;
	public final static int TAG_9F53 = 0x9f53;
	public final static int TAG_9F54 = 0x9f54;
	public final static int TAG_9F72 = 0x9F72;
	public final static int TAG_9F75 = 0x9f75;	
	
	public final static int TAG_9F01 = 0x9f01;
	public final static int TAG_9F04 = 0x9f04;
	public final static int TAG_9F3A = 0x9f3a;
	public final static int TAG_9F34 = 0x9f34;
	public final static int TAG_5F57 = 0x5f57;
	public final static int TAG_9F50 = 0x9f50;
	
	public final static int TAG_9F79 = 0x9F79;
	public final static int TAG_DF71 = 0xDF71;
	public final static int TAG_9F78 = 0x9f78;	
	public final static int TAG_DF79 = 0xDF79;	
	public final static int TAG_9F6D = 0x9F6D;	
	public final static int TAG_9F20 = 0x9f20;	
	
	public final static int TAG_9F69 = 0x9f69;	
	
	//脚本结果数据
	public final static int TAG_FF01 = 0xff01;
	/**
	 * The twelve values from FF01 to FF0C run without gaps, so the nth is 0xFF00 + n for n from 1
	 * to 12.
	 */
	public final static int TAG_FF02 = 0xff02;
	public final static int TAG_FF03 = 0xff03;
	public final static int TAG_FF04 = 0xff04;
	public final static int TAG_FF05 = 0xff05;
	public final static int TAG_FF06 = 0xff06;
	public final static int TAG_FF07 = 0xff07;
	public final static int TAG_FF08 = 0xff08;
	public final static int TAG_FF09 = 0xff09;
	public final static int TAG_FF0A = 0xff0A;
	public final static int TAG_FF0B = 0xff0B;
	public final static int TAG_FF0C = 0xff0C;

	//DF数据
	public final static int TAG_DF01 = 0xdf01;
	/**
	 * The DF tags are not contiguous: they run DF01–DF07, DF11–DF21, then DF31–DF34 with DF69 in
	 * between, plus DF71 and DF79 declared earlier. A numeric range check over them would also
	 * match undeclared values.
	 */
	public final static int TAG_DF02 = 0xdf02;
	public final static int TAG_DF03 = 0xdf03;
	public final static int TAG_DF04 = 0xdf04;
	public final static int TAG_DF05 = 0xdf05;
	public final static int TAG_DF06 = 0xdf06;
	public final static int TAG_DF07 = 0xdf07;
	public final static int TAG_DF11 = 0xdf11;
	public final static int TAG_DF12 = 0xdf12;
	public final static int TAG_DF13 = 0xdf13;
	public final static int TAG_DF14 = 0xdf14;
	public final static int TAG_DF15 = 0xdf15;
	public final static int TAG_DF16 = 0xdf16;
	public final static int TAG_DF17 = 0xdf17;
	public final static int TAG_DF18 = 0xdf18;
	public final static int TAG_DF19 = 0xdf19;
	public final static int TAG_DF20 = 0xdf20;
	public final static int TAG_DF21 = 0xdf21;
	public final static int TAG_DF31 = 0xdf31;
	public final static int TAG_DF69 = 0xdf69;
	public final static int TAG_DF32 = 0xdf32;
	public final static int TAG_DF33 = 0xdf33;
	public final static int TAG_DF34 = 0xdf34;
	

	/**
	 * Each MIN/MAX pair gives the lower and upper byte count for the value field of the named tag.
	 * For example, a 004F value is held to between 5 and 16 bytes.
	 */
	public final static int TAG_004F_MIN = 5;
	public final static int TAG_004F_MAX = 16;
	public final static int TAG_0050_MIN = 1;
	public final static int TAG_0050_MAX = 16;
	public final static int TAG_0073_MIN = 1;
	public final static int TAG_0073_MAX = 252;
	public final static int TAG_0084_MIN = 5;
	public final static int TAG_0084_MAX = 16;
	public final static int TAG_0088_MIN = 1;
	public final static int TAG_0088_MAX = 30;	
	public final static int TAG_009D_MIN = 5;
	public final static int TAG_009D_MAX = 16;

	public final static int TAG_5F2D_MIN = 2;
	public final static int TAG_5F2D_MAX = 8;
	public final static int TAG_9F06_MAX	= 16;
	public final static int TAG_9F11_MIN	= 1;
	public final static int TAG_9F12_MIN = 1;
	public final static int TAG_9F12_MAX = 20;
	public final static int TAG_9F38_MIN = 1;
	public final static int TAG_9F38_MAX = 256;	//PDOL
	public final static int TAG_BF0C_MIN	= 1;
	public final static int TAG_BF0C_MAX	= 222;
	public final static int TAG_9F27_MAX	= 1;
	/**
	 * The _LEN constants give one fixed length rather than a range. TAG_9F08 has both _LEN and
	 * _MAX set to 2, and because they are separate literals, changing one leaves the other.
	 */
	public final static int TAG_9F08_LEN	= 2;
	public final static int TAG_9F09_LEN	= 2;	
	public final static int TAG_9F37_LEN	= 4;    //Unpredictable Number	
	
	/**
	 * Lengths in this block are byte counts of fixed-size buffers or fields, each written as its
	 * own literal.
	 */
	public final static int TSI_LEN               = 2;
	public final static int TVR_LEN               = 5;
	public final static int TRANS_SUM_LEN         = 6;
	public final static int DATE_LEN              = 3;
	public final static int TIME_LEN              = 3;
	/**
	 * The combined length is derived, 3 + 3 = 6, so it follows any change to DATE_LEN or TIME_LEN.
	 */
	public final static int DATE_TIME_LEN         = DATE_LEN + TIME_LEN; //Date+Time
	public final static int AUTH_RES_CODE_LEN     = 2;
	/**
	 * 252 matches TAG_9F49_MAX, the bound given for the DDOL tag, but the two are separate
	 * literals and do not track each other.
	 */
	public final static int DDOL_LEN              = 252;
	public final static int TAC_LEN               = 5;
	public final static int TERMINAL_NO_MAX_LEN   = 8;
	public final static int BUSINESSMAN_NO_MAX_LEN = 15;
	public final static int BUSINESSMAN_NAME_MAX_LEN = 20;
	public final static int BUSINESSMAN_TYPE_LEN  = 2;
	/**
	 * This has the same value, 20, as HASH_RESULT_LEN further down, again as an independent
	 * literal.
	 */
	public final static int CAPK_HASH_LEN		  = 20;
	public final static int IFD_LEN				  = 8;
	public final static int CURRENCY_CODE_LEN	  = 2;
	public final static int COUNTRY_CODE_LEN	  = 2;
	public final static int TERMINAL_TYPE_LEN	  = 1;
	public final static int TRADE_ATTRIBUTTE_LEN  = 4;
	
	//AIP的独立比特位置
	public final static int AIP_SDA 			= 0x4000;
	public final static int AIP_DDA 			= 0x2000;
	public final static int AIP_CARDHOLDER  	= 0x1000;
	public final static int AIP_TERM_RISK_MANA 	= 0x0800;
	public final static int AIP_ISSUER 			= 0x0400;
	public final static int AIP_CDA				= 0x0100;
	
	
	//交易类型比特位置
	public final static int TRANS_TYPE_CASH = 0x8000;
	/**
	 * Eight transaction-type masks fill the high byte from 0x8000 down to 0x0100. The deposit mask
	 * at 0x0080 is the only one in the low byte, so a test that reads just the first byte never
	 * sees it.
	 */
	public final static int TRANS_TYPE_GOODS = 0x4000;
	public final static int TRANS_TYPE_SERVICES = 0x2000;
	public final static int TRANS_TYPE_CASHBACK = 0x1000;
	public final static int TRANS_TYPE_QUERY = 0x0800;
	public final static int TRANS_TYPE_TRANSFER_ACCOUNTS = 0x0400;
	public final static int TRANS_TYPE_PAY_MONEY = 0x0200;
	public final static int TRANS_TYPE_MANAGE = 0x0100;
	public final static int TRANS_TYPE_DEPOSIT_MONEY = 0x0080;	//存钱
	
	//Tag8E中的CVMList的持卡人校验方法和条件
	public final static int CVM_CARD_PROCLAIM_PIN = 0x80;
	/**
	 * The CVM masks each use a distinct bit of one byte, with 0x80 to 0x08 in the upper bits and
	 * 0x01 alone at the bottom. No two overlap, so they can be OR-ed together and tested one by
	 * one.
	 */
	public final static int CVM_ENCRYPE_PIN_ONLINE = 0x40;
	public final static int CVM_SIGNATURE = 0x20;
	public final static int CVM_ENCRYPE_PIN_OFFLINE = 0x10;
	public final static int CVM_NO = 0x08;
	public final static int CVM_CARDHOLDER = 0x01;
	
	//9F33 Terminal Capabilities	
	public final static int CARD_DATA_INPUT_HAND = 0x80;
	/**
	 * These card-input masks apply to one byte, and the data-input masks below reuse the same
	 * values 0x80 to 0x10. A mask therefore means something only once the right capability byte
	 * has been selected.
	 */
	public final static int CARD_DATA_INPUT_MSR = 0x40;
	public final static int CARD_DATA_INPUT_TOUCH = 0x20;
	public final static int CARD_DATA_INPUT_NO_TOUCH = 0x10;
	//Terminal data input/output capability
	public final static int TERMINAL_DATA_INPUT_NUM_KEY = 0x80;
	public final static int TERMINAL_DATA_INPUT_CHARACTER_KEY = 0x40;
	public final static int TERMINAL_DATA_INPUT_COMMAND_KEY = 0x20;
	public final static int TERMINAL_DATA_INPUT_FUN_KEY = 0x10;	
	/**
	 * The output masks span two bytes: four flags sit in the high byte and coding tables 10 to 1
	 * in the low bits. Table n is 1 << (n - 1), so table 5 is 1 << 4 = 0x0010 and table 10 is 1 <<
	 * 9 = 0x0200.
	 */
	public final static int TERMINAL_DATA_OUTPUT_PRINT_TO_SERVER = 0x8000;
	public final static int TERMINAL_DATA_OUTPUT_PRINT_TO_CARDHOLDER = 0x4000;
	public final static int TERMINAL_DATA_OUTPUT_DISP_TO_SERVER = 0x2000;
	public final static int TERMINAL_DATA_OUTPUT_DISP_TO_CARDHOLDER = 0x1000;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE10 = 0x0200;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE9 = 0x0100;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE8 = 0x0080;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE7 = 0x0040;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE6 = 0x0020;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE5 = 0x0010;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE4 = 0x0008;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE3 = 0x0004;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE2 = 0x0002;
	public final static int TERMINAL_DATA_OUTPUT_CODING_TABLE1 = 0x0001;	

	//Terminal Security Capability
	public final static int TERMINAL_SECURITY_SDA = 0x80;
	/**
	 * The security masks skip bits 0x20 and 0x10, so CDA sits at 0x08, not next to DDA.
	 */
	public final static int TERMINAL_SECURITY_DDA = 0x40;
	public final static int TERMINAL_SECURITY_CDA = 0x08;
	
	//TVR
	public final static int TERMINAL_TVR_UNOFFVERITY = 0x80;
	/**
	 * The TVR masks fall into five groups, separated by blank lines, one per byte of the
	 * TVR_LEN-byte result. Values repeat across groups: TERMINAL_TVR_SDAFAIL and
	 * TERMINAL_TVR_APPPAST are both 0x40 and can be told apart only by the byte index they are
	 * applied to.
	 */
	public final static int TERMINAL_TVR_SDAFAIL = 0x40;
	public final static int TERMINAL_TVR_NOICDATA = 0x20;
	public final static int TERMINAL_TVR_ICINUNNOMALFILE = 0x10;
	public final static int TERMINAL_TVR_DDAFAIL = 0x08;
	public final static int TERMINAL_TVR_CDAFAIL = 0x04;
	public final static int TERMINAL_TVR_SDASELECTED = 0x02;
	
	/**
	 * Second TVR group: the same bit values as the first group, so apply them to a different TVR
	 * byte.
	 */
	public final static int TERMINAL_TVR_VERSIONACCORD = 0x80;
	public final static int TERMINAL_TVR_APPPAST = 0x40;
	public final static int TERMINAL_TVR_APPUNEFFECT = 0x20;
	public final static int TERMINAL_TVR_SERVEUNPERMIT = 0x10;
	public final static int TERMINAL_TVR_NEWIC = 0x08;
	
	/**
	 * This third group uses six bits, from 0x80 down to 0x04.
	 */
	public final static int TERMINAL_TVR_HOLDERVERITYFAIL = 0x80;
	public final static int TERMINAL_TVR_UNKNOWCVM = 0x40;
	public final static int TERMINAL_TVR_PINEXCEED = 0x20;
	public final static int TERMINAL_TVR_NOKEYBOARD = 0x10;
	public final static int TERMINAL_TVR_NOPIN = 0x08;
	public final static int TERMINAL_TVR_INPUTPIN = 0x04;
	
	/**
	 * This fourth group uses five bits, from 0x80 down to 0x08.
	 */
	public final static int TERMINAL_TVR_EXCEEDLIMIT = 0x80;
	public final static int TERMINAL_TVR_EXCEEDTOPLIMIT = 0x40;
	public final static int TERMINAL_TVR_EXCEEDDOWNLIMIT = 0x20;
	public final static int TERMINAL_TVR_TRADEONLINE = 0x10;
	public final static int TERMINAL_TVR_REQUIREONLINE = 0x08;	
	
	/**
	 * The fifth and last group uses only the high four bits, 0x80 to 0x10.
	 */
	public final static int TERMINAL_TVR_DEFAULTTDOL = 0x80;
	public final static int TERMINAL_TVR_ISSUERVERFAIL = 0x40;
	public final static int TERMINAL_TVR_FRONTSCRFAIL = 0x20;
	public final static int TERMINAL_TVR_BEHINDSCRFAIL = 0x10;
	
	//TSI
	public final static int TERMINAL_TSI_OFFVERITY = 0x80;
	/**
	 * All six TSI masks fit within a single byte, although TSI_LEN allows for two bytes.
	 */
	public final static int TERMINAL_TSI_CARDHOLDER = 0x40;
	public final static int TERMINAL_TSI_ICRISKMANAGE = 0x20;
	public final static int TERMINAL_TSI_ISSUERVERITY = 0x10;
	public final static int TERMINAL_TSI_TERRISKMANAGE = 0x08;
	public final static int TERMINAL_TSI_SCRIPTDEAL = 0x04;
	
	/**
	 * More byte-length bounds. Several are exactly 1, such as 5F34, meaning a single-byte value,
	 * while the exponent tags 9F32 and 9F47 allow from 1 to 3 bytes.
	 */
	public final static int TAG_0057_MAX = 19;
	public final static int TAG_5F20_MIN = 2;
	public final static int TAG_5F20_MAX = 26;
	public final static int TAG_9F1F_MAX = 256;	//Track 1 Discretionary Data
	public final static int TAG_5F34_MAX = 1;
	public final static int TAG_0090_MAX = 256;	//Issuer Public Key Certificate
	public final static int TAG_9F32_MIN = 1;	//Issuer Public Key Exponent
	public final static int TAG_9F32_MAX = 3;	//Issuer Public Key Exponent
	public final static int TAG_0092_MAX = 252;	//Issuer Public Key Remainder
	public final static int TAG_9F47_MIN = 1;	//Integrated Circuit Card (ICC) Public Key Exponent
	public final static int TAG_9F47_MAX = 3;
	public final static int TAG_0093_MAX = 256;	//Signed Static Application Data
	public final static int TAG_9F46_MAX = 256;	//ICC Public Key Certificate;
	public final static int TAG_008F_MAX = 1;		//CA 公钥索引
	public final static int TAG_008E_MAX = 252;	//CVM列表
	public final static int TAG_9F0D_MAX = 5;
	public final static int TAG_9F0E_MAX = 5;
	public final static int TAG_9F0F_MAX = 5;
	public final static int TAG_008C_MAX = 252;	//CDOL1
	public final static int TAG_008D_MAX = 252;	//CDOL2
	public final static int TAG_9F49_MAX = 252;	//DDOL
	public final static int TAG_9F23_MAX = 1;		//Upper Consecutive Offline Limit
	public final static int TAG_9F14_MAX = 1;		//Lower Consecutive Offline Limit
	
	public final static int TAG_9F48_MAX = 100;	//ICC Public Key Remainder
	public final static int TAG_9F4A_MAX = 256;	//Static Data Authentication Tag List
	public final static int TAG_9F61_MAX = 40;
	public final static int TAG_9F61_MIN = 1;
	public final static int TAG_9F62_MAX = 1;
	public final static int TAG_005A_MAX = 10;
	public final static int TAG_5F24_MAX = 3;
	public final static int TAG_5F28_MAX = 2;
	public final static int TAG_9F07_MAX = 2;
	public final static int TAG_5F25_MAX = 3;
	public final static int TAG_9F08_MAX = 2;
	public final static int TAG_5F30_MAX = 2;
	public final static int TAG_9F42_MAX = 2;
	public final static int TAG_0082_MAX = 2;
	public final static int TAG_0094_MAX = 252;
	public final static int TAG_9F36_MAX = 2;
	public final static int TAG_9F26_MAX = 8;
	public final static int TAG_9F10_MAX = 32;
	public final static int TAG_9F6C_MAX = 2;
	public final static int TAG_9F5D_MAX = 6;
	public final static int TAG_9F4B_MAX = 252;
	public final static int TAG_9F74_MAX = 6;
	public final static int TAG_0097_MAX = 252;	//TDOL
	
	//Terminal Trade Attribute Bit Location
	//Card Data Input Capability
	public final static int TERMINAL_TRADE_ATTRIB_RF_PBOC = 0x40;
	/**
	 * These trade-attribute masks apply to one byte, and the group uses every bit from 0x40 down
	 * to 0x01.
	 */
	public final static int TERMINAL_TRADE_ATTRIB_QPBOC = 0x20;
	public final static int TERMINAL_TRADE_ATTRIB_PBOC = 0x10;	
	public final static int TERMINAL_TRADE_ATTRIB_ONLY_OFFLINE = 0x08;
	public final static int TERMINAL_TRADE_ATTRIB_ONLINE_PIN = 0x04;
	public final static int TERMINAL_TRADE_ATTRIB_SIGN = 0x02;
	public final static int TERMINAL_TRADE_ATTRIB_RFU = 0x01;
	
	//CVM Capability
	public final static int TERMINAL_TRADE_ATTRIB_ARQC = 0x80;
	/**
	 * These reuse 0x80 and 0x40 from other groups, so they must be applied to a different byte of
	 * the TRADE_ATTRIBUTTE_LEN = 4 byte attribute.
	 */
	public final static int TERMINAL_TRADE_ATTRIB_CVM= 0x40;	
	
	//0x9F69FDDA Bit
	public final static int TERMINAL_TRADE_FDDA_01 = 0x80;
	
	/**
	 * Status words hold SW1 in the high byte and SW2 in the low byte. For example, 0x6A82 is SW1
	 * 0x6A with SW2 0x82.
	 */
	public final static int SW1SW2_COMMAND_NOSUP               = 0x6A81;
	public final static int SW1SW2_NO_PSE                      = 0x6A82;
	public final static int SW1SW2_NO_RECORD                   = 0x6A83;
	public final static int SW1SW2_NO_SELECTLIST               = 0xA1A1;
	public final static int SW1SW2_SENDCMD_ERR                 = 0xA1A2;
	public final static int SW1SW2_PSE_LOCK                    = 0x6283;
	/**
	 * 0x9000 is the ISO 7816 normal-completion status. Compare the whole 16-bit value here, since
	 * SW1 0x90 alone does not identify it.
	 */
	public final static int SW1SW2_SENDCMD_SUCC                = 0x9000;
	public final static int SW1SW2_SENDCMD_FAIL                = 0xffff;
	public final static int SW1SW2_SEL_AID                     = 0xFFFE;
	public final static int SW1SW2_PIN_0TIMES2                 = 0x6983;
	public final static int SW1SW2_PIN_0TIMES1                 = 0x6984;
	public final static int SW1SW2_NO_APP                      = 0x6985;
	/**
	 * This equals SW1SW2_NO_RECORD (0x6A83), so both names match the same response word, and Java
	 * rejects them as two case labels in one switch.
	 */
	public final static int SW1SW2_SENDCMD_NO_DATA             = 0x6A83;
	
	/**
     * @brief 认证方式MODE
     */
    public final static int AUTH_MODE_CDA = 3;
    /**
     * The three authentication modes 1 to 3 have the same values as the TerIC constants at the
     * end, but each set is its own literal.
     */
    public final static int AUTH_MODE_DDA = 2;
    public final static int AUTH_MODE_SDA = 1;
    
    public final static int HASH_RESULT_LEN				= 20;
    public final static int MAC_LEN_MAX					= 16;	//最长mac长度
    
    /**
     * An 8-byte MAC fits within the MAC_LEN_MAX buffer size of 16.
     */
    public final static int LEN_MAC						= 8;
    
    /**
     * RID_LEN and IACTAC_LEN are both 5, like TAC_LEN, and each is kept as a separate literal.
     */
    public static final int RECEIVE_BUFFER_MAX_SIZE                  = 256;
    public static final int RID_LEN                                  = 5;
    public static final int IACTAC_LEN                               = 5;
    
    //处理结果通知返回值
    public static final int TERMIAL_AUTH_TRADE                       = 0;
    /**
     * The three result-notification codes are 0, -1 and 1. Testing only the sign cannot separate
     * accept (0) from go-online (1), so compare exact values.
     */
    public static final int TERMIAL_REFUSE_TRADE                     = -1;
    public static final int TYOK_ONLINEMANAGE_ASKONLINE              = 1;
    
    /**
     * CVR values are ordinals 0 to 3, not the CID bit values: CVR_ARQC is 2, TAA_ARQC is also 2,
     * while CID_ARQC is 0x80. Map between these schemes rather than mixing them.
     */
    public static final int CVR_AAC = 0;
    public static final int CVR_TC = 1;
    public static final int CVR_ARQC = 2;
    public static final int CVR_RFU = 3;
    
    /**
     * TerIC values 1 to 3 equal AUTH_MODE_SDA, DDA and CDA in the same order, so a value from
     * either set reads the same in the other.
     */
    public static final int TerIC_CDA = 0x03;
    public static final int TerIC_DDA = 0x02;
    public static final int TerIC_SDA = 0x01;
}

/*
 * Turns a newline-separated printer script into an XML print template. Lines starting with "!"
 * become set commands and lines starting with "*" become output commands, each parsed into a
 * PrintCmd. buildPrintLine then walks the commands in order: each output command becomes a
 * PrintLine row, and set commands change the text size carried into later text rows. Line spacing
 * and font overrides are sent to TYSmartPosApi.printService during conversion rather than written
 * to the template. Image and QR data go into the shared TYSmartPosApi.printerMap, keyed by the
 * row's name.
 */
package com.cylalix.smartpos.tysmartposapi.printer.printerUtils;

import com.cylalix.smartpos.tysmartposapi.impl.TYSmartPosApi;
import com.cylalix.smartpos.tysmartposapi.printer.PrinterConstrants;

import java.util.ArrayList;
import java.util.List;

public class PrintUtils {
	/**
	 * Type tags: every "!" line is marked CMD_SET and every "*" line CMD_OUT, even when its
	 * parameters failed to parse, because the type is set after each parser's try block.
	 */
	public static final int CMD_SET = 1;
	public static final int CMD_OUT = 2;
	// 字体
	public static final int SONGTI = 0;
	/**
	 * 方体
	 */
	public static final int FANGSONG = 1;

	/**
	 * 楷体
	 */
	public static final int KAITI = 2;

	/**
	 * 雅黑
	 */
	public static final int YAHEI = 3;

	/**
	 * 英文字体
	 */
	public static final int IMPACT = 8;

	/**
	 * 中文字体
	 */
	public static final int AVENAIR = 9;

	/**
	 * Returns "" when the script yields no command, such as a null script or one with no "!" or
	 * "*" line. Converting also has side effects: it may change the printer's line spacing and
	 * fonts, and it writes into TYSmartPosApi.printerMap.
	 */
	public static String convertCmdToTemplateFormat(String pattern) {
		List<PrintCmd> cmds = parsePrinterStr(pattern);
		return buildTemplate(cmds);
	}

	/**
	 * Any exception, such as splitting a null script, is printed and ends parsing, returning the
	 * commands gathered so far.
	 */
	private static List<PrintCmd> parsePrinterStr(String printerStr) {
		List<PrintCmd> cmds = new ArrayList<PrintCmd>();

		try {
			String[] scripts = printerStr.split("\n");
			for (String script : scripts) {
				PrintCmd cmd = null;
				// An empty line, or one whose first character is neither "!" nor "*", is skipped.
				if (script.startsWith("!")) {
					// The marker is dropped before parsing, so "!hz l" is parsed as "hz l", giving
					// command "hz" and first parameter "l".
					cmd = parseSetCmd(script.substring(1));
					cmds.add(cmd);
				}
				if (script.startsWith("*")) {
					cmd = parseOutCmd(script.substring(1));
					cmds.add(cmd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cmds;
	}

	/**
	 * Words are matched by prefix, and parameters come from a split on single spaces. A missing
	 * parameter throws ArrayIndexOutOfBoundsException, which is caught, leaving the command word
	 * set and the parameters null. NLPRNOVER and unknown words leave the command null, and
	 * buildPrintLine skips such commands.
	 */
	private static PrintCmd parseSetCmd(String cmdStr) {
		PrintCmd cmd = new PrintCmd();
		try {
			String[] arr;
			if (cmdStr.startsWith("hz")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
			} else if (cmdStr.startsWith("asc")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
			} else if (cmdStr.startsWith("gray")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
			} else if (cmdStr.startsWith("yspace")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
			} else if (cmdStr.startsWith("barcode")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
				cmd.setParam2(arr[2]);
			} else if (cmdStr.startsWith("qrcode")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
				cmd.setParam2(arr[2]);
			} else if (cmdStr.startsWith("NLFONT")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
				cmd.setParam2(arr[2]);
				// The third NLFONT parameter is optional; "NLFONT hz 1" leaves it null.
				if (arr.length >= 4) {
					cmd.setParam3(arr[3]);
				}
			} else if (cmdStr.startsWith("NLPRNOVER")) {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cmd.setType(CMD_SET);
		return cmd;
	}

	/**
	 * text, barcode and qrcode are cut at fixed offsets rather than split, so their last parameter
	 * keeps its spaces: "text c Hello World" gives align "c" and text "Hello World". This needs
	 * exactly one space after the word and a one-letter alignment; a shorter line throws
	 * StringIndexOutOfBoundsException, which is caught, and the parameters not yet read stay null.
	 */
	private static PrintCmd parseOutCmd(String cmdStr) {
		PrintCmd cmd = new PrintCmd();
		try {
			String[] arr;
			if (cmdStr.startsWith("text")) {
				cmd.setCmd(cmdStr.substring(0, 4));
				cmd.setParam1(cmdStr.substring(5, 6));
				cmd.setParam2(cmdStr.substring(7));
			} else if (cmdStr.startsWith("feedline")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
			} else if (cmdStr.startsWith("line")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
			} else if (cmdStr.startsWith("barcode")) {
				cmd.setCmd(cmdStr.substring(0, 7));
				cmd.setParam1(cmdStr.substring(8, 9));
				cmd.setParam2(cmdStr.substring(10));
			} else if (cmdStr.startsWith("qrcode")) {
				cmd.setCmd(cmdStr.substring(0, 6));
				cmd.setParam1(cmdStr.substring(7, 8));
				cmd.setParam2(cmdStr.substring(9));
			} else if (cmdStr.startsWith("image")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
				cmd.setParam2(arr[2]);
				cmd.setParam3(arr[3]);
			} else if (cmdStr.startsWith("pause")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
			} else if (cmdStr.startsWith("underline")) {
				arr = cmdStr.split(" ");
				cmd.setCmd(arr[0]);
				cmd.setParam1(arr[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cmd.setType(CMD_OUT);
		return cmd;
	}

	private static String buildTemplate(List<PrintCmd> cmds) {
		String template = "";
		if (cmds != null && cmds.size() > 0) {
			List<PrintLine> pts = buildPrintLine(cmds);
			template = XmlUtil.createXML(pts);
		}

		return template;
	}

	/**
	 * A single try surrounds the loop. Any exception, such as a non-numeric yspace or a feedline
	 * with no count, ends conversion and returns the rows built so far.
	 */
	private static List<PrintLine> buildPrintLine(List<PrintCmd> cmds) {
		List<PrintLine> pts = new ArrayList<PrintLine>();
		try {
			int i = 0;
			int m = 0;
			int n = 0;
			int index = 0;
			int len = cmds.size();
			// Never added as a row; it only carries the size from the latest hz command to the
			// text rows after it, across passes.
			PrintLine pt = new PrintLine();
			// Counts image commands over the whole call, to choose each image's row name and map
			// key.
			int imageFlag = 0;
			// Each pass takes the commands from index up to, but not including, the first set
			// command after index. For set, out, out, set, out the passes are [0, 3) and [3, 5),
			// so every command is handled once and in order.
			while (index < len) {
				m = len;
				n = index;
				for (i = index; i < len; i++) {
					PrintCmd cmd = cmds.get(i);
					int cmdType = cmd.getType();
					if (cmdType == CMD_OUT && i != index) {
						n = i;
					}
					if (cmdType == CMD_SET && i > n) {
						m = i;
						break;
					}
				}

				List<PrintCmd> list = null;

				if (m == index) {
					list = cmds;
					index = len - 1;
				} else {
					list = cmds.subList(index, m);
					index = m;
				}

				for (int j = 0; j < list.size(); j++) {
					PrintCmd cmd = list.get(j);
					String cmdStr = cmd.getCmd();
					int cmdType = cmd.getType();
					// NLPRNOVER and unknown command words set no command and add no row.
					if (cmdStr == null) {
						continue;
					}
					if (cmdType == CMD_SET) {
						// 设置命令
						// 汉字字号
						if (cmdStr.equalsIgnoreCase("hz")) {
							String param = cmd.getParam1();
							// Maps the size letter to a font size code: s 1, n 3, l 5, h 6, sn 11,
							// sl 12, nl 13, hl 14. Any other letter keeps the previous size.
							if ("s".equalsIgnoreCase(param)) {
								pt.setTextSize("1");
							} else if ("n".equalsIgnoreCase(param)) {
								pt.setTextSize("3");
							} else if ("l".equalsIgnoreCase(param)) {
								pt.setTextSize("5");
							} else if ("h".equalsIgnoreCase(param)) {
								pt.setTextSize("6");
							} else if ("sn".equalsIgnoreCase(param)) {
								pt.setTextSize("11");
							} else if ("sl".equalsIgnoreCase(param)) {
								pt.setTextSize("12");
							} else if ("nl".equalsIgnoreCase(param)) {
								pt.setTextSize("13");
							} else if ("hl".equalsIgnoreCase(param)) {
								pt.setTextSize("14");
							}
						}
						// 西文字号
						else if (cmdStr.equalsIgnoreCase("asc")) {

						}
						// 打印灰度
						else if (cmdStr.equalsIgnoreCase("gray")) {

						}
						// 行间距
						else if (cmdStr.equalsIgnoreCase("yspace")) {
							String param = cmd.getParam1();
							// Sent to printService as soon as the command is read, not written
							// into any row.
							int yspace = Integer.parseInt(param);
							TYSmartPosApi.printService.tphSetYSpace(yspace);
						}
						// 条码打印
						else if (cmdStr.equalsIgnoreCase("barcode")) {

						}
						// 二维条码打印
						else if (cmdStr.equalsIgnoreCase("qrcode")) {

						} else if (cmdStr.startsWith("NLFONT")) {
							// Unlike the other words, NLFONT is matched case-sensitively. For hz,
							// faces 0 to 4 map to YAHEI, KAITI, SONGTI, IMPACT and AVENAIR; asc
							// maps only 0 to 2. Any other value, such as "asc 3", falls back to
							// FANGSONG, and a first parameter other than hz or asc does nothing.
							String param1 = cmd.getParam1();
							String param2 = cmd.getParam2();

							if ("hz".equals(param1)) {
								int fontType = FANGSONG;
								if ("0".equals(param2)) {
									fontType = YAHEI;
								}
								if ("1".equals(param2)) {
									fontType = KAITI;
								}
								if ("2".equals(param2)) {
									fontType = SONGTI;
								}
								if ("3".equals(param2)) {
									fontType = IMPACT;
								}
								if ("4".equals(param2)) {
									fontType = AVENAIR;
								}
								TYSmartPosApi.printService.tphOverrideFont(PrinterConstrants.CN_FONT, fontType);
							}
							if ("asc".equals(param1)) {
								int fontType = FANGSONG;
								if ("0".equals(param2)) {
									fontType = YAHEI;
								}
								if ("1".equals(param2)) {
									fontType = KAITI;
								}
								if ("2".equals(param2)) {
									fontType = SONGTI;
								}
								TYSmartPosApi.printService.tphOverrideFont(PrinterConstrants.EN_FONT, fontType);
							}
						} else if (cmdStr.startsWith("NLPRNOVER")) {

						}
					} else if (cmdType == CMD_OUT) {
						// 打印输出
						// 打印字符串
						if (cmdStr.equalsIgnoreCase("text")) {
							PrintLine ptText = new PrintLine();
							// Alignment letters l, c and r map to codes 1, 2 and 3; any other
							// letter leaves the row's alignment unset.
							String param = cmd.getParam1();
							// aliginType
							if ("l".equalsIgnoreCase(param)) {
								ptText.setAlign("1");
							} else if ("c".equalsIgnoreCase(param)) {
								ptText.setAlign("2");
							} else if ("r".equalsIgnoreCase(param)) {
								ptText.setAlign("3");
							}
							String param2 = cmd.getParam2();
							ptText.setTitle(param2);
							// Uses the size from the latest hz command before it. The row is
							// printed with no paper feed after it.
							ptText.setTextSize(pt.getTextSize());
							ptText.setFeedPaper("0");
							pts.add(ptText);
						}
						// 走纸
						else if (cmdStr.equalsIgnoreCase("feedline")) {
							PrintLine ptFeedLine = new PrintLine();
							ptFeedLine.setTitle("                                ");
							ptFeedLine.setAlign("1");
							ptFeedLine.setTextSize("3");
							// The count 1 to 9 becomes 1000 times itself, so "*feedline 3" gives
							// "3000"; any other count, including "10", gives "10000".
							String param = cmd.getParam1();
							if (param.equals("1")) {
								ptFeedLine.setFeedPaper("1000");
							} else if (param.equals("2")) {
								ptFeedLine.setFeedPaper("2000");
							} else if (param.equals("3")) {
								ptFeedLine.setFeedPaper("3000");
							} else if (param.equals("4")) {
								ptFeedLine.setFeedPaper("4000");
							} else if (param.equals("5")) {
								ptFeedLine.setFeedPaper("5000");
							} else if (param.equals("6")) {
								ptFeedLine.setFeedPaper("6000");
							} else if (param.equals("7")) {
								ptFeedLine.setFeedPaper("7000");
							} else if (param.equals("8")) {
								ptFeedLine.setFeedPaper("8000");
							} else if (param.equals("9")) {
								ptFeedLine.setFeedPaper("9000");
							} else {
								ptFeedLine.setFeedPaper("10000");
							}

							pts.add(ptFeedLine);
						}
						// 画线
						else if (cmdStr.equalsIgnoreCase("line")) {
							PrintLine ptLine = new PrintLine();
							ptLine.setTextSize("5");
							ptLine.setFeedPaper("1000");
							ptLine.setAlign("1");
							ptLine.setTitle("------------------------");
							pts.add(ptLine);
						}
						// 条形码
						else if (cmdStr.equalsIgnoreCase("barcode")) {
							PrintLine ptBarcode = new PrintLine();
							ptBarcode.setTextSize("3");
							ptBarcode.setFeedPaper("6000");
							String param1 = cmd.getParam1();
							String param2 = cmd.getParam2();
							// aliginType
							if (param1.equalsIgnoreCase("l")) {
								ptBarcode.setAlign("1");
							} else if (param1.equalsIgnoreCase("c")) {
								ptBarcode.setAlign("2");
							} else if (param1.equalsIgnoreCase("r")) {
								ptBarcode.setAlign("3");
							}
							// Barcode data travels in the title; unlike qrcode, it does not use
							// printerMap.
							ptBarcode.setTitle(param2);
							pts.add(ptBarcode);
						}
						// 二维条码
						else if (cmdStr.equalsIgnoreCase("qrcode")) {
							PrintLine ptQrcode = new PrintLine();
							ptQrcode.setTitle("");
							ptQrcode.setTextSize("3");
							ptQrcode.setFeedPaper("6000");
							String param1 = cmd.getParam1();
							String param2 = cmd.getParam2();
							// aliginType
							if (param1.equalsIgnoreCase("l")) {
								ptQrcode.setAlign("1");
							} else if (param1.equalsIgnoreCase("c")) {
								ptQrcode.setAlign("2");
							} else if (param1.equalsIgnoreCase("r")) {
								ptQrcode.setAlign("3");
							}
							// Fixed key, so a second qrcode in the same script replaces the first
							// one's data in the map.
							ptQrcode.setName("Barcode");
							TYSmartPosApi.printerMap.put("Barcode", param2);
							pts.add(ptQrcode);
						}
						// 图片
						else if (cmdStr.equalsIgnoreCase("image")) {
							PrintLine image = new PrintLine();
							image.setTitle("");
							image.setAlign("2");
							image.setTextSize("3");
							image.setFeedPaper("10000");
							String param1 = cmd.getParam1();
							String param2 = cmd.getParam2();
							// The data is the text between the first and second ";" of the fourth
							// parameter; with no ";" this throws and ends conversion.
							String param3 = cmd.getParam3().split(";")[1];
							// 宽*高
							int width = Integer.parseInt(param2.split("\\*")[0]);
							int height = Integer.parseInt(param2.split("\\*")[1]);
							String bitmapStr = BitmapUtils.zoomBase64(param3, width, height, param1);
							// The first five images are named Image1, Image2, Image3, Logo and
							// CardHolderSignature, in that order, and stored in printerMap under
							// that name. From the sixth on, the row has no name and nothing is
							// stored.
							if (imageFlag == 0) {
								image.setName("Image1");
								TYSmartPosApi.printerMap.put("Image1", bitmapStr);
							} else if (imageFlag == 1) {
								image.setName("Image2");
								TYSmartPosApi.printerMap.put("Image2", bitmapStr);
							} else if (imageFlag == 2) {
								image.setName("Image3");
								TYSmartPosApi.printerMap.put("Image3", bitmapStr);
							} else if (imageFlag == 3) {
								image.setName("Logo");
								TYSmartPosApi.printerMap.put("Logo", bitmapStr);
							} else if (imageFlag == 4) {
								image.setName("CardHolderSignature");
								TYSmartPosApi.printerMap.put("CardHolderSignature", bitmapStr);
							}
							pts.add(image);
							imageFlag++;
						}
						// 打印暂停
						else if (cmdStr.equalsIgnoreCase("pause")) {

						}
						// 单个字符下划线打印
						else if (cmdStr.equalsIgnoreCase("underline")) {

						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pts;
	}

}

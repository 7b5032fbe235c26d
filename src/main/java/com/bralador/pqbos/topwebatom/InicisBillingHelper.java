/*
 * Issues and charges recurring-billing keys against a remote billing server over HTTPS GET, and
 * reports each outcome back to the document's script as a success or failure event.
 * ExecuteBillingKeyIssue and ExecuteBillingKeyPayment are the entry points: each first calls its
 * matching request builder, then parses the JSON reply and fires the event. Each request builder
 * resolves every parameter through the document and then sends the request via MsgHandler. Before
 * charging, the payment builder issues a new key through a second helper if the key variable is
 * empty or unreadable. State flows through the shared PGAttrib, which receives the generated order
 * id and the issued key.
 */
package com.bralador.pqbos.topwebatom;

import android.util.Log;

import com.bralador.lib.library.HttpLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

public class InicisBillingHelper {
	/**
	 * Must be set through setM_pAtom before either Execute method runs; it supplies the document
	 * and the script index that every event is fired with.
	 */
	protected Atom m_pAtom;
	private CObArray cObArray;
	/**
	 * Reassigned from m_pAtom at the start of each request builder, so the Execute methods can use
	 * it only after their builder call has returned.
	 */
	private LightJDoc m_objDoc;

	// Inicis Billing Domain & Key Resource.
	private static String m_strDomain = "www.billing-server.example";
	private static String m_strIssueMethod = "/ups/IniBillingKeyIssue.do";
	private static String m_strPayMethod = "/ups/IniBillingPayment.do";

	public void setM_pAtom(Atom atom) {
		m_pAtom = atom;
	}

	/**
	 * Returns true only when the reply's bSuccess is "true"; an empty reply, "false", or
	 * unparsable JSON all return false. The caller's arg must hold at least 8 slots, because the
	 * success path fills indices 0 to 7.
	 */
	public boolean ExecuteBillingKeyIssue(PGAttrib pgAttrib, String[] arg) {
		String strResult = InicisBillingKeyIssue(pgAttrib);

		// The builder returns "" when URL encoding fails, and MsgHandler returns "" for an empty
		// URL; no event is fired here in that case.
		if (strResult.equals(""))
			return false;

		if (!strResult.isEmpty()) {
			try {
				JSONObject json = new JSONObject(strResult);
				String strFirstNode = json.get("bSuccess").toString();

				if (strFirstNode.toLowerCase().equals("true")) {
					String billingKey = json.get("billingKey").toString();
					String price = json.get("price").toString();
					String timeStamp = json.get("timestamp").toString();

					// Slot 0 holds the count of the seven values that follow. Slot 4 reads the
					// order id that InicisBillingKeyIssue just stored in pgAttrib.
					arg[0] = String.valueOf(7);
					arg[1] = billingKey;
					arg[2] = pgAttrib.getM_strProName();
					arg[3] = price;
					arg[4] = pgAttrib.getM_OID();
					arg[5] = pgAttrib.getM_strName();
					arg[6] = pgAttrib.getM_strHP();
					arg[7] = timeStamp;

					m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGISSUE_SUCESSED, arg, true);

					// The key is stored in pgAttrib so InicisBillingKeyPayment can read it back
					// after it runs a nested issue.
					pgAttrib.setM_strBillingKey(billingKey);

					return true;
				} else if (strFirstNode.toLowerCase().equals("false")) {
					String resultMsg = json.get("resultMsg").toString();
					// The failure payload is a fresh two-item array (count 1, message), and the
					// caller's arg is left untouched.
					String[] msg = { String.valueOf(1), resultMsg };
					msg = Arrays.copyOf(msg, 2);
					msg[0] = String.valueOf(1);
					msg[1] = resultMsg;

					m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGISSUE_FAILED, msg, true);
				}
			} catch (Exception e) {
				// Re-parses the reply so that a failure reply still raises the failed event, for
				// example when a "true" reply lacks billingKey and the lookup throws; any further
				// error is only logged.
				try {
					JSONObject json = new JSONObject(strResult);
					String strFirstNode = json.get("bSuccess").toString();

					if (strFirstNode.toLowerCase().equals("false")) {
						String resultMsg = json.get("resultMsg").toString();
						String[] msg = { String.valueOf(1), resultMsg };
						msg = Arrays.copyOf(msg, 2);
						msg[0] = String.valueOf(1);
						msg[1] = resultMsg;

						m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGISSUE_FAILED, msg, true);
					}
				} catch (Exception e2) {
					Log.e("InicisBillingHelper", "Execute Key Issue failed.");
				}
			}
		}

		return false;
	}

	/**
	 * Mirrors ExecuteBillingKeyIssue for charging. arg needs at least 4 slots on success; on
	 * failure, slots 0 and 1 of the caller's arg are overwritten with the same count and message
	 * that are sent in the event.
	 */
	public boolean ExecuteBillingKeyPayment(PGAttrib pgAttrib, String[] arg) {
		String strResult = InicisBillingKeyPayment(pgAttrib);

		if (strResult.equals(""))
			return false;

		if (!strResult.isEmpty()) {
			try {
				JSONObject json = new JSONObject(strResult);
				String strFirstNode = json.getString("bSuccess").toString();

				if (strFirstNode.toLowerCase().equals("true")) {
					String billingKey = json.get("billingKey").toString();
					String price = json.get("price").toString();
					String timeStamp = json.get("timestamp").toString();

					// Count 3 followed by the key, price and timestamp returned by the server.
					arg[0] = String.valueOf(3);
					arg[1] = billingKey;
					arg[2] = price;
					arg[3] = timeStamp;

					m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGPAY_SUCESSED, arg, true);

					return true;
				} else if (strFirstNode.toLowerCase().equals("false")) {
					try {
						String resultMsg = json.get("resultMsg").toString();
						String[] msg = Arrays.copyOf(arg, 2);
						msg[0] = arg[0] = String.valueOf(1);
						arg[1] = resultMsg;
						msg[1] = resultMsg;

						m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGPAY_FAILED, msg, true);
					} catch (Exception e) {

						// Reached when the "false" reply has no resultMsg; a fixed message stands
						// in for the server's text.
						String[] msg = Arrays.copyOf(arg, 2);
						msg[0] = arg[0] = String.valueOf(1);
						arg[1] = "Creating Key Failed. Please check input datas";
						msg[1] = "Creating Key Failed. Please check input datas";

						m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGPAY_FAILED, msg, true);
						Log.e("InicisBillingHelper", "Execute payment failed.");
					}
				}
			} catch (Exception e) {
				try {
					JSONObject json = new JSONObject(strResult);
					String strFirstNode = json.get("bSuccess").toString();

					if (strFirstNode.toLowerCase().equals("false")) {
						String resultMsg = json.get("resultMsg").toString();
						String[] msg = Arrays.copyOf(arg, 2);
						msg[0] = arg[0] = String.valueOf(1);
						arg[1] = resultMsg;
						msg[1] = resultMsg;

						m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGPAY_FAILED, msg, true);
					}
				} catch (Exception e2) {
					// Last resort when the reply cannot be parsed at all: the fixed failure
					// message is sent and the error is logged.
					String[] msg = Arrays.copyOf(arg, 2);
					msg[0] = arg[0] = String.valueOf(1);
					arg[1] = "Creating Key Failed. Please check input datas";
					msg[1] = "Creating Key Failed. Please check input datas";

					m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGPAY_FAILED, msg, true);
					Log.e("InicisBillingHelper", "Execute payment failed.");
				}
			}
		}

		return false;
	}

	/**
	 * Builds and sends the key-issue request and returns the raw reply, or "" when encoding fails
	 * after a failed event has been fired.
	 */
	private String InicisBillingKeyIssue(PGAttrib pgAttrib) {
		String apiKey = null;
		String apiIv = null;
		String mid = null;
		String moid = null;
		String goodName = null;
		String buyerName = null;
		String buyerEmail = null;
		String price = null;
		String cardNumber = null;
		String cardExpire = null;
		String regNo = null;
		String cardPw = null;

		m_objDoc = m_pAtom.getDocument();

		// .NET-style ticks: 100ns units counted from 0001-01-01
		long ticks = 0x089f7ff5f7b58000L;
		// The millisecond clock times 10000 is in the same 100 ns units as ticks. Two calls within
		// the same millisecond therefore produce the same moid.
		moid = "Inicis_Card_" + (ticks + ((System.currentTimeMillis() * 10000)));

		// Each pgAttrib value is first treated as the name of a document variable whose value is
		// used. If that lookup or read throws, the value itself is used literally.
		try {
			apiKey = m_objDoc.getAtomByVarName(pgAttrib.getM_strApiKey()).getValue();
		} catch (Exception e) {
			apiKey = pgAttrib.getM_strApiKey();
		}

		try {
			apiIv = m_objDoc.getAtomByVarName(pgAttrib.getM_strApiIv()).getValue();
		} catch (Exception e) {
			apiIv = pgAttrib.getM_strApiIv();
		}

		try {
			mid = m_objDoc.getAtomByVarName(pgAttrib.getM_strSID_R()).getValue();
		} catch (Exception e) {
			mid = pgAttrib.getM_strSID_R();
		}

		try {
			goodName = m_objDoc.getAtomByVarName(pgAttrib.getM_strProName()).getValue();
		} catch (Exception e) {
			goodName = pgAttrib.getM_strProName();
		}

		try {
			buyerName = m_objDoc.getAtomByVarName(pgAttrib.getM_strName()).getValue();
		} catch (Exception e) {
			buyerName = pgAttrib.getM_strName();

		}

		try {
			buyerEmail = m_objDoc.getAtomByVarName(pgAttrib.getM_strEmail()).getValue();
		} catch (Exception e) {
			buyerEmail = pgAttrib.getM_strEmail();
		}

		try {
			price = m_objDoc.getAtomByVarName(pgAttrib.getM_strMoney()).getValue();
		} catch (Exception e) {
			price = pgAttrib.getM_strMoney();
		}

		try {
			cardNumber = m_objDoc.getAtomByVarName(pgAttrib.getM_strCardNumber()).getValue();
		} catch (Exception e) {
			cardNumber = pgAttrib.getM_strCardNumber();
		}

		try {
			cardExpire = m_objDoc.getAtomByVarName(pgAttrib.getM_strCardExpireDate()).getValue();
		} catch (Exception e) {
			cardExpire = pgAttrib.getM_strCardExpireDate();
		}

		try {
			regNo = m_objDoc.getAtomByVarName(pgAttrib.getM_strRegNo()).getValue();
		} catch (Exception e) {
			regNo = pgAttrib.getM_strRegNo();
		}

		try {
			cardPw = m_objDoc.getAtomByVarName(pgAttrib.getM_strCardPassword()).getValue();
		} catch (Exception e) {
			cardPw = pgAttrib.getM_strCardPassword();
		}

		// Stored before the request is sent, so the order id is in pgAttrib even when the request
		// fails.
		pgAttrib.setM_OID(moid);
		String strUrl = "https://" + m_strDomain + m_strIssueMethod;

		try {
			// URLEncoder.encode throws NullPointerException for a null value, so any of the first
			// seven parameters resolving to null lands in the catch below.
			strUrl += "?apiKey=" + URLEncoder.encode(apiKey, "utf-8");
			strUrl += "&apiIv=" + URLEncoder.encode(apiIv, "utf-8");
			strUrl += "&mid=" + URLEncoder.encode(mid, "utf-8");
			strUrl += "&moid=" + URLEncoder.encode(moid, "utf-8");
			strUrl += "&goodName=" + URLEncoder.encode(goodName, "utf-8");
			strUrl += "&buyerName=" + URLEncoder.encode(buyerName, "utf-8");
			strUrl += "&buyerEmail=" + URLEncoder.encode(buyerEmail, "utf-8");
			strUrl += "&price=" + price;
			strUrl += "&cardNumber=" + cardNumber;
			strUrl += "&cardExpire=" + cardExpire;
			strUrl += "&regNo=" + regNo;
			strUrl += "&cardPw=" + cardPw;
		} catch (Exception e) {
			String[] msg = { String.valueOf(1), "빌링키 생성에 실패하였습니다." };
			m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGISSUE_FAILED, msg, true);
			return "";
		}

		// HttpLib's reply passes through unchanged; the Execute methods parse it as JSON.
		return MsgHandler.SetHttpGetAction(strUrl, "");
	}

	/**
	 * Builds and sends the charge request. It returns "" without a request when a needed key
	 * cannot be issued, after firing an issue-failed event.
	 */
	public String InicisBillingKeyPayment(PGAttrib pgAttrib) {
		String apiKey = null;
		String signKey = null;
		String mid = null;
		String moid = null;
		String goodName = null;
		String buyerName = null;
		String price = null;
		String billingKey = null;

		m_objDoc = m_pAtom.getDocument();

		try {
			apiKey = m_objDoc.getAtomByVarName(pgAttrib.getM_strApiKey()).getValue();
		} catch (Exception e) {
			apiKey = pgAttrib.getM_strApiKey();
		}

		try {
			signKey = m_objDoc.getAtomByVarName(pgAttrib.getM_strSignKey_R()).getValue();
		} catch (Exception e) {
			signKey = pgAttrib.getM_strSignKey_R();
		}

		try {
			mid = m_objDoc.getAtomByVarName(pgAttrib.getM_strSID_R()).getValue();
		} catch (Exception e) {
			mid = pgAttrib.getM_strSID_R();
		}

		try {
			moid = m_objDoc.getAtomByVarName(pgAttrib.getM_OID()).getValue();
		} catch (Exception e) {
			moid = pgAttrib.getM_OID();
		}

		// A new order id is made only when both the variable lookup and pgAttrib give null; it is
		// not written back to pgAttrib.
		if (moid == null) {
			long ticks = 0x089f7ff5f7b58000L;
			moid = "Inicis_Card_" + (ticks + ((System.currentTimeMillis() * 10000)));
		}

		try {
			goodName = m_objDoc.getAtomByVarName(pgAttrib.getM_strProName()).getValue();
		} catch (Exception e) {
			goodName = pgAttrib.getM_strProName();
		}

		try {
			buyerName = m_objDoc.getAtomByVarName(pgAttrib.getM_strName()).getValue();
		} catch (Exception e) {
			buyerName = pgAttrib.getM_strName();

		}

		try {
			price = m_objDoc.getAtomByVarName(pgAttrib.getM_strMoney()).getValue();
		} catch (Exception e) {
			price = pgAttrib.getM_strMoney();
		}

		// Issues a new key when the key variable holds "" or cannot be read. The same
		// issue-then-reread sequence runs in both branches.
		try {
			billingKey = m_objDoc.getAtomByVarName(pgAttrib.getM_strBillingKey()).getValue();

			if (billingKey.equals("")) {
				try {
					String[] arg = new String[8];
					// The nested helper is bound to pgAttrib's target atom, not to this helper's
					// m_pAtom, so its events use that atom's script index.
					InicisBillingHelper bilhelper = new InicisBillingHelper();
					bilhelper.setM_pAtom(pgAttrib.getTargetAtom());
					if (bilhelper.ExecuteBillingKeyIssue(pgAttrib, arg) == false) {
						String[] msg = { String.valueOf(1), "빌링키 생성에 실패하였습니다." };
						m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGISSUE_FAILED, msg, true);
						return "";
					} else {
						// A successful issue leaves the new key and order id in pgAttrib. Both are
						// re-read here so the charge uses the order id the key was issued under.
						billingKey = pgAttrib.getM_strBillingKey();

						try {
							moid = m_objDoc.getAtomByVarName(pgAttrib.getM_OID()).getValue();
						} catch (Exception e1) {

							try {
								moid
									= pgAttrib.getM_OID();

							} catch (Exception e2) {
								String[] msg = { String.valueOf(1), "빌링키 생성에 실패하였습니다." };
								m_objDoc.executeScriptAction(
									m_pAtom.getScriptIndex(),
									EVS_TYPE.EVS_A_BILLINGISSUE_FAILED,
									msg,
									true);

								return "";
							}
						}
					}
				} catch (Exception e1) {
					String[] msg = { String.valueOf(1), "빌링키 생성에 실패하였습니다." };
					m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGISSUE_FAILED, msg, true);
					return "";
				}
			}
		} catch (Exception e) {
			try {
				String[] arg = new String[8];
				InicisBillingHelper bilhelper = new InicisBillingHelper();
				bilhelper.setM_pAtom(pgAttrib.getTargetAtom());
				if (bilhelper.ExecuteBillingKeyIssue(pgAttrib, arg) == false) {
					String[] msg = { String.valueOf(1), "빌링키 생성에 실패하였습니다." };
					m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGISSUE_FAILED, msg, true);
					return "";
				} else {
					billingKey = pgAttrib.getM_strBillingKey();

					try {
						moid = m_objDoc.getAtomByVarName(pgAttrib.getM_OID()).getValue();
					} catch (Exception e1) {

						try {
							moid
								= pgAttrib.getM_OID();

						} catch (Exception e2) {
							String[] msg = { String.valueOf(1), "빌링키 생성에 실패하였습니다." };
							m_objDoc.executeScriptAction(
								m_pAtom.getScriptIndex(),
								EVS_TYPE.EVS_A_BILLINGISSUE_FAILED,
								msg,
								true);

							return "";
						}
					}
				}
			} catch (Exception e2) {
				String[] msg = { String.valueOf(1), "빌링키 생성에 실패하였습니다." };
				m_objDoc.executeScriptAction(m_pAtom.getScriptIndex(), EVS_TYPE.EVS_A_BILLINGISSUE_FAILED, msg, true);
				return "";
			}
		}

		// The parameters are appended as they are, and the key is sent under the name billKey.
		String strUrl = "https://" + m_strDomain + m_strPayMethod;
		strUrl += "?apiKey=" + apiKey;
		strUrl += "&signKEY=" + signKey;
		strUrl += "&mid=" + mid;
		strUrl += "&moid=" + moid;
		strUrl += "&goodName=" + goodName;
		strUrl += "&buyerName=" + buyerName;
		strUrl += "&price=" + price;
		strUrl += "&billKey=" + billingKey;

		return MsgHandler.SetHttpGetAction(strUrl, "");
	}

	private static class MsgHandler {
		/**
		 * An empty URL short-circuits to "" with no network call; otherwise HttpLib's result is
		 * returned as is.
		 */
		static String SetHttpGetAction(String strURL, String strCookie) {
			if (strURL.equals("")) {
				return "";
			}
			String strResult = "";

			strResult = HttpLib.executeHttp(strURL, strCookie);

			return strResult;
		}
	}
}

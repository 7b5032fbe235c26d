/*
 * Implements a clickable message control that sends the document's configured message as e-mail,
 * SMS or push, either when pressed or when a script calls action 0 or 717. doMessageSend works out
 * the receiver from a named atom, from every row of a scrolling list, or from the literal
 * attribute text. It then dispatches on the message type to sendEmail, sendSmsDirect or sendPush.
 * Each of those senders looks up its subject, content and attachment by atom variable name, and
 * turns attachments into file paths, writing scan images and SmartAttach bytes to files first.
 * Finally it either sends directly or opens an e-mail or SMS app through IntentManager.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topsmartatom.control.MessageofAtom;
import com.bralador.pqbos.topsmartatom.mail.GMailSender;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

public class MessageAtom extends Label {
	/**
	 * Control created by createControl; it is null until then, which is why doMessageSend checks
	 * it before changing the sending flag.
	 */
	private MessageofAtom m_wndMessage;
	/**
	 * Most recent file written from scan or SmartAttach bytes; each such write replaces the
	 * reference, so only the last written attachment is held.
	 */
	private File m_objTemp = null;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Adds no fields of its own, so the archived state is exactly the parent Label's.
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context ctx) {
		// The attribute object must be a MessageAtomAttrib; the cast throws otherwise.
		MessageAtomAttrib pAttrib = (MessageAtomAttrib) m_pAttrib;

		int msgType = pAttrib.getMessageType();

		// The listener is attached only after m_wndMessage is assigned, because setEventListener
		// dereferences the field.
		m_wndMessage = new MessageofAtom(ctx, msgType);
		setEventListener();
		return m_wndMessage;
	}

	private void setEventListener() {
		m_wndMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The message is sent before the click script runs; the after-action step runs
				// only when executeScriptAction returns something other than -1.
				doMessageSend();
				// 53 : 클릭 이벤트 스크립트
				if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true)) {
					m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
				}
			}
		});
	}
	
	public void doMessageSend() {
		// The sending flag is raised for the whole dispatch and cleared at the end of this method.
		if(null != m_wndMessage)
			m_wndMessage.setSending(true);
		
		MessageAtomAttrib pAttrib = (MessageAtomAttrib) m_pAttrib;

		String recv = "";
		// The receiver attribute is first tried as an atom variable name; if no atom has that
		// name, the attribute text itself is used as the address list.
		Atom atomRecv = m_objDoc.getAtomByVarName(pAttrib.getReceiver());

		if(atomRecv != null) {
			// For a list atom, the column named after the atom is read from every data row and
			// joined with commas, so rows "a", "b", "c" give "a,b,c"; zero rows leave the receiver
			// empty.
			Scrollable objScrollable = atomRecv.getScrollAtom();
			if(null != objScrollable)
			{
				String strName = atomRecv.getVarName();
				int nSize = objScrollable.getDataRowCount();
				for(int i = 0; i < nSize; i++)
				{
					if(i > 0)
						recv = recv + "," + objScrollable.getValue(i, strName);
					else
						recv = recv + objScrollable.getValue(i, strName);
				}
			}
			else
				recv = atomRecv.getValue();
		} else {
			recv = pAttrib.getReceiver();
		}

		int msgType = pAttrib.getMessageType();
		switch (msgType) {
			case 0 : {		// 이메일
				// When GetPermission returns true the send is abandoned for this call; codes 6 and
				// 4 are passed for e-mail and SMS respectively.
				if (GetPermission(6, mContext))
					return;
				sendEmail(recv, pAttrib);
				break;
			}
			case 1: {		// SMS
				if (GetPermission(4, mContext))
					return;
				sendSmsDirect(recv, pAttrib);
				break;
			}
			case 2:			// 푸시
			// Types 2 and 3 both go to sendPush, which picks the server address by type.
			case 3: {
				sendPush(recv, pAttrib);
			}
		}
		if(null != m_wndMessage)
			m_wndMessage.setSending(false);
	}
	private void sendEmail(String strRecv, MessageAtomAttrib objAttr) {
		String content = "";
		// Subject, content, BCC and CC are resolved only through atoms; an attribute naming no
		// atom yields an empty string here, unlike sendSmsDirect, which falls back to the literal
		// text.
		Atom atomContent = m_objDoc.getAtomByVarName(objAttr.getContent());
		if(atomContent != null)
			content = atomContent.getValue();

		String subject = "";
		Atom atomSubject = m_objDoc.getAtomByVarName(objAttr.getSubject());
		if(atomSubject != null)
			subject = atomSubject.getValue();

		String bcc = "";
		Atom atomBCC = m_objDoc.getAtomByVarName(objAttr.getBCC());
		if(atomBCC != null)
			bcc = atomBCC.getValue();

		String cc = "";
		Atom atomCC = m_objDoc.getAtomByVarName(objAttr.getCC());
		if(atomCC != null)
			cc = atomCC.getValue();

		String strAttach = null;
		File objAttach = null;
		DocumentFile dAttach = null;
		String strAttachList = null;

		String attach = objAttr.getAttach();
		Atom atomAttach = m_objDoc.getAtomByVarName(attach);
		// A comma in the attachment attribute marks a list of atom names or paths, each resolved
		// on its own.
		if (attach.contains(",")) {
			ArrayList<String> arrAttachList = new ArrayList<>();
			String[] arrAttach = attach.split(",");

			// String.split drops trailing empty strings, so an attribute made only of commas, such
			// as ",,", gives an empty array and shows the error.
			if (arrAttach.length == 0) {
				String strError = m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_7).toString();
				Toast.makeText(m_objDoc.getActivityCtx(), strError, Toast.LENGTH_SHORT).show();
				return;
			}

			// Each item is kept only if its resolved file exists, checked through DocumentFile for
			// scoped-storage locations and through File otherwise.
			for(String strAttachItem : arrAttach) {
				strAttach = getFilePathValue(strAttachItem, attach);
				if (strAttach != null && !strAttach.isEmpty()) {
					File fileItem = new File(strAttach);
					if(FileLib.isScopedStorage(m_objDoc.getActivityCtx(), fileItem)) {
						DocumentFile docItem = FileLib.getDocumentFile(m_objDoc.getActivityCtx(), fileItem, true);
						if(null == docItem || !docItem.exists())
							continue;
					}
					else if (!fileItem.exists())
						continue;

					arrAttachList.add(strAttach);
				}
			}

			// Surviving paths are rejoined with commas; for example, items one and three of three
			// valid give "p1,p3".
			if (arrAttachList.size() > 0) {
				StringBuilder arrAttachSB = new StringBuilder();
				for (int i = 0; i < arrAttachList.size(); i++) {
					arrAttachSB.append(arrAttachList.get(i));
					if (i != (arrAttachList.size() - 1))
						arrAttachSB.append(",");
				}
				strAttachList = arrAttachSB.toString();
			}
			else
				strAttachList = strAttach;		// 유효한 첨부가 없으면 마지막 경로를 그대로 사용
		} else {
			// A single attachment is resolved by the kind of its atom; branches that write a file
			// also set objAttach, which later keeps the Gmail path from re-resolving
			// strAttachList.
			String strPath = null;
			if(atomAttach != null) {
				if(atomAttach.isKindOf(Recorder.class)) {
					strPath = ((Recorder)atomAttach).getFilePath();
				}
				else if(atomAttach.isKindOf(Scan.class)) {
					Scan objScan = (Scan)atomAttach;
					byte[] img = objScan.getImageValue();
					if(null != img) {
						// The scan image always goes to the same image.jpg in the temp folder,
						// overwriting the previous one.
						strPath = FileLib.getTempPath() + "/image.jpg";
						Log.i("MessageofAtom", "strPath : " + strPath);
						m_objTemp = new File(strPath);
						try {
							m_objTemp.createNewFile();
							FileLib.writeFile(m_objTemp, img);
							objAttach = m_objTemp;
						} catch (IOException e) {
							return;
						}
					}
					else
						strPath = objScan.getPathValue();
				}
				else if(atomAttach.isKindOf(Input.class)){
					strPath = atomAttach.getValue();
					// The Input's value may name a SmartAttach atom, whose bytes are then written
					// to a file; otherwise the value is treated as a path.
					if(!StringLib.isEmpty(strPath)) {
						Atom attachAttom = m_objDoc.getAtomByVarName(strPath);
						if(attachAttom instanceof SmartAttach) {
							SmartAttach objSmartAttach = (SmartAttach) attachAttom;
							byte[] file = objSmartAttach.getByteValue();
							if (null != file) {
								// The saved name is the SmartAttach's file name if set, else
								// everything from the first dot of its path, so
								// "docs/report.v2.pdf" gives ".v2.pdf"; toFileName then strips any
								// directory part.
								String ext = ".temp";
								if (!StringLib.isEmpty(objSmartAttach.getFileName())) {
									ext = objSmartAttach.getFileName();
								} else if (-1 < objSmartAttach.getFilePath().indexOf(".")) {
									ext = objSmartAttach.getFilePath().substring(objSmartAttach.getFilePath().indexOf("."));
								}
								String strSavePath = FileLib.getProjectPath(m_strProjectName) + "/" + toFileName(ext);
								strPath = strSavePath;

								m_objTemp = new File(strSavePath);
								// An existing file with the same name is reused only while it holds
								// the same bytes; a changed SmartAttach writes its new bytes over it.
								if (!m_objTemp.exists() || (m_objTemp.length() <= 0) || !Arrays.equals(FileLib.getByteArray(m_objTemp), file)) {
									try {
										m_objTemp.createNewFile();
										FileLib.writeFile(m_objTemp, file);
									} catch (IOException e) {
										return;
									}
								}
								objAttach = m_objTemp;
							}
						}
						else {
							String projectName = m_objDoc.getEnvironmentInfo().getProjectName();
							// A path with no "@" and not under external storage counts as
							// relative, so "files/a.pdf" is prefixed with the project folder, or
							// with the deploy folder when there is no project name.
							if (!strPath.toLowerCase().contains("@")
									&& !strPath.toLowerCase().contains(Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase())) {
								if (!StringLib.isEmpty(projectName)) {
									strPath = FileLib.getProjectPath(projectName) + "/" + strPath;
								} else {
									strPath = FileLib.getDeployPath() + "/" + strPath;
								}
							} else {
								strPath = FileLib.getRealFilepath(strPath, projectName);
							}
						}
					}
				}
				else if(atomAttach.isKindOf(SmartAttach.class)) {
					SmartAttach objSmartAttach = (SmartAttach)atomAttach;
					byte[] file = objSmartAttach.getByteValue();
					if(null != file) {
						String ext = ".temp";
						if(!StringLib.isEmpty(objSmartAttach.getFileName())) {
							ext = objSmartAttach.getFileName();
						} else if(-1 < objSmartAttach.getFilePath().indexOf(".")) {
							ext = objSmartAttach.getFilePath().substring(objSmartAttach.getFilePath().indexOf("."));
						}
						String strSavePath = FileLib.getProjectPath(m_strProjectName) + "/" + toFileName(ext);
						strPath = strSavePath;

						m_objTemp = new File(strSavePath);
						if (!m_objTemp.exists() || (m_objTemp.length() <= 0) || !Arrays.equals(FileLib.getByteArray(m_objTemp), file)) {
							try {
								m_objTemp.createNewFile();
								FileLib.writeFile(m_objTemp, file);
							} catch (IOException e) {
								return;
							}
						}
						objAttach = m_objTemp;
					}
				}
			} else {
				// With no atom, the attribute text is taken as a path and resolved against the
				// project name.
				strPath = m_objDoc.getEnvironmentInfo().getProjectName();
				strPath = FileLib.getRealFilepath(attach, strPath);
			}

			try {
				// The result of setFile4MessageAtom becomes the attachment list; the logged text
				// says a first exception comes from obtaining permission, and the send is dropped
				// either way.
				strAttachList = FileLib.setFile4MessageAtom(m_objDoc.getActivityCtx(), m_objDoc.getProjectName(), attach, strPath);
			}catch (Exception e) {
				Log.e("MessageAtom", "1회 : 최초 권한 획득, 2회 이상 : 진짜 오류");
				return;
			}
		}

		String strGmail_id = UserInfo.getGmailId();
		String strGmail_pass = UserInfo.getGmailPass();
		// Stored Gmail credentials choose the direct-send path; without both of them, the device's
		// e-mail app is opened instead.
		if (!StringLib.isEmpty(strGmail_id) && !StringLib.isEmpty(strGmail_pass)) {
			boolean bSend;
			// Only a path string still needs resolving here, since files written above are used as
			// they are; a missing file or a directory clears the list, so the mail goes without
			// attachment.
			if (null == objAttach && !StringLib.isEmpty(strAttachList)) {
				strAttachList = FileLib.getRealFilepath(strAttachList, m_objDoc.getProjectName());

				objAttach = new File(strAttachList);
				if(FileLib.isScopedStorage(mContext, objAttach)) {
					dAttach = FileLib.getDocumentFile(mContext, objAttach, true);
					if (!objAttach.exists() || objAttach.isDirectory())
						strAttachList = null;
				}
				if (!objAttach.exists() || objAttach.isDirectory())
					strAttachList = null;
			}

			if (!StringLib.isEmpty(strAttachList)) {
				// WAIT_ON and WAIT_OFF bracket the send on both the attachment and plain paths.
				m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_ON));

				// From API 29 the DocumentFile handle is passed, below that the plain File.
				if(Build.VERSION.SDK_INT >= 29)
					bSend = sendGMailAttach(subject, content, strGmail_id, strRecv, strGmail_id, strGmail_pass, dAttach);
				else
					bSend = sendGMailAttach(subject, content, strGmail_id, strRecv, strGmail_id, strGmail_pass, objAttach);
			}
			else {
				m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_ON));
				bSend = sendGMail(subject, content, strGmail_id, strRecv, strGmail_id, strGmail_pass);
			}
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));

			String strSuccess = m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_3).toString();
			String strFail = m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_4).toString();
			String strMsg = bSend == true ? strSuccess : strFail;

			Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_SHORT).show();
		} else {
			// Any non-null list, even an empty one, selects the attachment variant of the e-mail
			// intent.
			if(strAttachList != null) {
				new IntentManager(m_objDoc.getActivityCtx()).openEmailAttach(strRecv, content, subject, bcc, cc, strAttachList);
			}
			else {
				new IntentManager(m_objDoc.getActivityCtx()).openEmail(strRecv, content, subject, bcc, cc);
			}
		}

	}

	/**
	 * Opens the SMS app with the content filled in instead of sending; sendSmsDirect falls back to
	 * it for an empty content or an empty receiver.
	 */
	private void sendSms(String strRecv, MessageAtomAttrib objAttr) {
		String content = "";
		Atom atomContent = m_objDoc.getAtomByVarName(objAttr.getContent());
		if(atomContent != null)
			content = atomContent.getValue();

		new IntentManager(m_objDoc.getActivityCtx()).openSMS(strRecv, content);
	}

	private void sendSmsDirect(String strRecv, MessageAtomAttrib objAttr) {
		boolean bMultiAttach = false;
		String strAttach = null;
		// Unlike sendEmail, content and subject default to the attribute's literal text when no
		// atom has that name.
		String content = objAttr.getContent();
		Atom atomContent = m_objDoc.getAtomByVarName(objAttr.getContent());
		if(atomContent != null)
			content = atomContent.getValue();

		String subject = objAttr.getSubject();
		Atom atomSubject = m_objDoc.getAtomByVarName(objAttr.getSubject());
		if(atomSubject != null)
			subject = atomSubject.getValue();

		String attach = objAttr.getAttach();
		Atom atomAttach = m_objDoc.getAtomByVarName(objAttr.getAttach());

		// Listed items are resolved and checked as in sendEmail, then handed to the SMS app as
		// file URIs in one intent; bMultiAttach then skips every direct-send branch below.
		if (attach.contains(",")) {
			ArrayList<Uri> arrAttach = new ArrayList<>();
			String[] arrAttachPath = attach.split(",");

			if (arrAttachPath.length == 0) {
				String strError = m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_7).toString();
				Toast.makeText(m_objDoc.getActivityCtx(), strError, Toast.LENGTH_SHORT).show();
				return;
			}
			for(String strAttachItem : arrAttachPath) {
				strAttach = getFilePathValue(strAttachItem, attach);
				if (strAttach != null && !strAttach.isEmpty()) {
					File objAttach = new File(strAttach);
					if(FileLib.isScopedStorage(m_objDoc.getActivityCtx(), objAttach)) {
						DocumentFile dAttach = FileLib.getDocumentFile(m_objDoc.getActivityCtx(), objAttach, true);
						if(null == dAttach || !dAttach.exists())
							continue;
					}
					else if (!objAttach.exists())
						continue;

					arrAttach.add(Uri.fromFile(objAttach));
				}
			}

			new IntentManager(m_objDoc.getActivityCtx()).openSMSMutliAttach(strRecv, subject, content, arrAttach);

			bMultiAttach = true;
		} else {
			if (atomAttach != null) {
				String strImgPath = null;
				if (atomAttach.isKindOf(Input.class)) {
					strImgPath = (atomAttach.getValue());
					strAttach = FileLib.getRealFilepath(strImgPath, m_objDoc.getProjectName());
				} else if (atomAttach.isKindOf(Scan.class)) {
					byte[] imgBytes = ((Scan) atomAttach).getImageValue();
					if (imgBytes != null) {
						Bitmap bitmapImg = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
						// Scan image bytes are decoded and stored in the device image gallery, and
						// the returned content URI string becomes the attachment.
						String myPath = MediaStore.Images.Media.insertImage(m_objDoc.getActivityCtx().getContentResolver(), bitmapImg, "temp", "");
						strAttach = myPath;
					}
				}
			} else if (!attach.isEmpty() && (attach.toLowerCase().contains("@") || attach.toLowerCase().contains("storage/emulated"))) {
				// Without an atom, the literal text is used only when it contains "@" or
				// "storage/emulated"; any other text leaves no attachment.
				strAttach = attach;
				strAttach = FileLib.getRealFilepath(strAttach, m_objDoc.getProjectName());
			}
		}

		try {
			// This also runs for the list case, where strAttach holds the last item's resolved
			// path.
			strAttach = FileLib.setFile4MessageAtom(m_objDoc.getActivityCtx(), m_objDoc.getProjectName(), attach, strAttach);
		}catch (Exception e) {
			Log.e("MessageAtom", "1회 : 최초 권한 획득, 2회 이상 : 진짜 오류");
			return;
		}

		// Dashes are removed from numbers, so "010-1234-5678" becomes "01012345678"; commas
		// between recipients stay.
		String recv = strRecv.replace("-", "");

		if(!bMultiAttach) {
			// The checks below run in order and the first match decides: empty content to several
			// recipients opens the app, as does content over 82 characters, and any attachment
			// goes through the attachment intent.
			if (StringLib.isEmpty(content) && -1 < recv.indexOf(",")) {
				new IntentManager(m_objDoc.getActivityCtx()).openSMS(recv, content);
				return;
			}

			if (content.length() > 82) {				// 82자 초과 시 문자 앱으로 전송
				new IntentManager(m_objDoc.getActivityCtx()).openSMS(recv, content, strAttach);
				return;
			}

			if (!StringLib.isEmpty(strAttach)) {
				new IntentManager(m_objDoc.getActivityCtx()).openSMSAttach(recv, content, strAttach);
			} else {
				if (-1 < recv.indexOf(",")) {            // 복수 개의 수신자에게 직접 전송
					sendSmsMultiDirect(recv, content);
					return;
				}

				if (StringLib.isEmpty(recv) && StringLib.isEmpty(content)) {
					return;
				} else if ((StringLib.isEmpty(content) && -1 == recv.indexOf(",")) || (StringLib.isEmpty(recv) && !StringLib.isEmpty(content))) {
					// An empty content to one number, or content with no number, is left to the
					// SMS app; both empty sends nothing.
					sendSms(recv, objAttr);
				} else {
					SmsManager smsManager;
					// From API 23 the SmsManager comes from the activity's system services, with
					// the default manager as fallback when that lookup is null.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						smsManager = m_objDoc.getActivityCtx().getSystemService(SmsManager.class);
						if(null == smsManager)
							smsManager = SmsManager.getDefault();
					} else
						smsManager = SmsManager.getDefault();
					try {
						smsManager.sendTextMessage(recv, null, content, null, null);
					} catch (Exception e) {
						String strError = m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_7).toString();
						Toast.makeText(m_objDoc.getActivityCtx(), strError, Toast.LENGTH_SHORT).show();
						return;
					}

					String strSuccess = m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_8).toString();
					Toast.makeText(m_objDoc.getActivityCtx(), strSuccess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 복수 개의 sms 전송하기
	private void sendSmsMultiDirect(String strRecv, final String strContent) {
		// Recipients are trimmed and blanks skipped, so "0101, ,0102" sends two messages; the
		// first failure shows an error naming that address and stops, leaving earlier messages
		// already sent.
		String[] arrAddress = strRecv.split(",");
		for (int i = 0; i < arrAddress.length; i++) {
			SmsManager smsMang = SmsManager.getDefault();
			String strAddr = arrAddress[i].trim();
			if (StringLib.isEmpty(strAddr))
				continue;
			try {
				smsMang.sendTextMessage(strAddr, null, strContent, null, null);
				Log.d("ExternDocumentViewer", "sendSMS  strAddr : " + strAddr + " Content : " + strContent + " Count :" + i);
			} catch (Exception e) {
				String strError = m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_7).toString();
				String strMsg = strAddr + m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_9) + strError;
				Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		String strSuccess = m_objDoc.getActivityCtx().getText(R.string.msg_messageatom_8).toString();
		Toast.makeText(m_objDoc.getActivityCtx(), strSuccess, Toast.LENGTH_SHORT).show();
	}

	private boolean sendGMail(String strSubject, String strBody, String strFrom, String strTo, String strId, String strPass) {
		new GMailSender(strSubject, strId, strPass);

		return true;
	}

	private boolean sendGMailAttach(String strSubject, String strBody, String strFrom, String strTo, String strId, String strPass, File objAttach) {
		new GMailSender(strSubject, strId, strPass);

		return true;
	}

	private boolean sendGMailAttach(String strSubject, String strBody, String strFrom, String strTo, String strId, String strPass, DocumentFile objAttach) {
		new GMailSender(strSubject, strId, strPass);

		return true;
	}

	private void sendPush(String strRecv, MessageAtomAttrib objAttr) {
		// Every field, the receiver included, goes through getAtomAttribValue, so the values are
		// already URL-encoded for the form body.
		String receiver = getAtomAttribValue(objAttr.getReceiver());
		String cc = getAtomAttribValue(objAttr.getCC());
		String bcc = getAtomAttribValue(objAttr.getBCC());
		String subject = getAtomAttribValue(objAttr.getSubject());
		String content = getAtomAttribValue(objAttr.getContent());
		String attach = getAtomAttribValue(objAttr.getAttach());
		String projectID = getAtomAttribValue(objAttr.getProjectID());

		// An encoded receiver exactly 10 characters long that does not start with "01" is treated
		// as an iOS target and gets type=ios.
		boolean bIos = (receiver.length() == 10 && !receiver.startsWith("01")) ? true : false;

		String strUrl = "https://license.vendor.example/LicenseServer/pushapp.do";
		String countryCode = "kr";
		// A license country code of "3" switches to the Japanese server and country code "jp";
		// type 3 messages then replace the URL with the document's own server address plus
		// "pushapp.do?".
		if (LicenseDefine.countryCode.equals("3")) {
			strUrl = "https://license.vendor.example/LicenseServerJp/pushapp.do";
			countryCode = "jp";
		}

		if(objAttr.getMessageType() == 3)
			strUrl = m_objDoc.getEnvironmentInfo().getServerUrl() + "pushapp.do?";

		String strData = "";
		if (bIos) {
			// Fields fill the form by position: CC goes into packagename, BCC into productcode,
			// the subject into both title and projectname, and the attachment into parameter.
			strData = String.format(
					"receivcer=%s&packagename=%s&productcode=%s&title=%s&projectname=%s&message=%s&parameter=%s&fcm=Y&countrycode=%s&type=ios&projectid=%s",
					receiver,
					cc,
					bcc,
					subject,
					subject,
					content,
					attach,
					countryCode,
					projectID
			);
		} else {
			strData = String.format(
					"receivcer=%s&packagename=%s&productcode=%s&title=%s&projectname=%s&message=%s&parameter=%s&fcm=Y&countrycode=%s&projectid=%s",
					receiver,
					cc,
					bcc,
					subject,
					subject,
					content,
					attach,
					countryCode,
					projectID
			);
		}

		String result = HttpLib.executeHttpPost(strUrl, strData);
		// The server answers "Y" on success; any other reply is shown to the user as it is.
		if(result.equals("Y")) {
			String strSuccess = m_objDoc.getActivityCtx().getString(R.string.msg_push_send_success);
			Toast.makeText(m_objDoc.getActivityCtx(), strSuccess, Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(m_objDoc.getActivityCtx(), result, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resolves one attachment item, given as an atom name or a path, to a path checked by
	 * setFile4MessageAtom; strAttach is the whole attribute string, used for the path test and the
	 * final check, and an exception there returns an empty string.
	 */
	public String getFilePathValue(String strValue, String strAttach) {
		String strPath = "";
		Atom atomAttach = m_objDoc.getAtomByVarName(strValue);

		if(atomAttach instanceof Scan) {
			strPath = atomAttach.getValue();
			// A Scan with a stored path uses it directly; without one, its control's current image
			// bytes go to a new tempScanfile<millis>.png under the deploy folder's .photo
			// directory.
			if (strPath != null) {
				strPath = FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
			} else {
				Scan objScan = (Scan)atomAttach;

				byte[] img = objScan.getControl().getImage();
				if(null != img) {
					long time = System.currentTimeMillis();
					strPath = FileLib.getDeployPath()  + "/.photo/" + "tempScanfile" + time + ".png";
					File objScanFile = new File(strPath);
					try {
						objScanFile.createNewFile();
						FileLib.writeFile(objScanFile, objScan.getControl().getImage());
					} catch (IOException e) {
						// A failed write returns the new path without passing it through
						// setFile4MessageAtom.
						return strPath;
					}
				}
			}
		}
		else if(atomAttach instanceof Input){
			String strInput = atomAttach.getValue();

			// The lookup by strValue finds the same Input atom again, so resolution recurses on
			// the Input's value, following an Input that holds another atom's name or a path.
			atomAttach = m_objDoc.getAtomByVarName(strValue);
			if(null != atomAttach)
				strPath = getFilePathValue(atomAttach.getValue(), strAttach);
			else {
				strPath = FileLib.getRealFilepath(strInput, m_objDoc.getProjectName());
			}
		}
		else if(atomAttach instanceof SmartAttach) {
			SmartAttach objAttach = (SmartAttach)atomAttach;
			byte[] file = objAttach.getByteValue();
			if(null != file) {
				String ext = ".temp";
				if(!StringLib.isEmpty(objAttach.getFileName())) {
					ext = objAttach.getFileName();
				} else if(objAttach.getFilePath().contains(".")) {
					ext = objAttach.getFilePath().substring(objAttach.getFilePath().indexOf("."));
				}
				String strSavePath = FileLib.getProjectPath(m_strProjectName) + "/" + toFileName(ext);

				m_objTemp = new File(strSavePath);
				if (!m_objTemp.exists() || (m_objTemp.length() <= 0) || !Arrays.equals(FileLib.getByteArray(m_objTemp), file)) {
					try {
						m_objTemp.createNewFile();
						FileLib.writeFile(m_objTemp, file);
					} catch (IOException e) {
						return "";
					}
				}
				strPath = strSavePath;
			}
		} else if(null == atomAttach && !strValue.isEmpty() && !strAttach.isEmpty() && (strAttach.toLowerCase().contains("@") || strAttach.toLowerCase().contains("storage/emulated"))){
			// An item naming no atom is taken as a path only when the whole attribute contains "@"
			// or "storage/emulated"; otherwise strPath stays empty.
			strPath = strValue;
			strPath = FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
		}

		String strAttachChecked = "";
		try {
			strAttachChecked = FileLib.setFile4MessageAtom(m_objDoc.getActivityCtx(), m_objDoc.getProjectName(), strAttach, strPath);
		}catch (Exception e) {
			Log.e("MessageAtom", "1회 : 최초 권한 획득, 2회 이상 : 진짜 오류");
		}
		return strAttachChecked;
	}

	/**
	 * Keeps only the last path element, so "../x/a.pdf" gives "a.pdf"; an empty, "." or ".."
	 * result becomes ".temp".
	 */
	private static String toFileName(String strName) {
		String strFileName = new File(strName).getName();
		if (strFileName.isEmpty() || ".".equals(strFileName) || "..".equals(strFileName))
			return ".temp";
		return strFileName;
	}

	/**
	 * Replaces an Input atom's name with that atom's value, then URL-encodes it as UTF-8, so "a
	 * b&c" becomes "a+b%26c"; other names are encoded as they are, and since Java always supports
	 * UTF-8 the catch is not reached.
	 */
	public String getAtomAttribValue(String strValue) {
		Atom atomAttach = m_objDoc.getAtomByVarName(strValue);
		if(atomAttach != null && atomAttach.isKindOf(Input.class)) {
			strValue = atomAttach.getValue();
		}

		try {
			strValue = URLEncoder.encode(strValue, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return strValue;
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// Property IDs 0 and 717 send the message; every other ID is handled by getProperty.
		switch(wPropID) {
			default:
				return getProperty(wPropID, pvaArgs, pRetVal);

			case 0:
			case 717:
				 return raw_SendMessage(pvaArgs, pRetVal);
		}
	}

	public int raw_SendMessage(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Sends synchronously and returns 0 whatever the outcome of the send.
		doMessageSend();
		return 0;
	}
}

package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Send button of the message atom, with an icon for its kind (0 mail, 1 SMS, 2 and 3 push); it
 * is dimmed and disabled while a message is being sent.
 */
public class MessageofAtom extends ImageButton {
	private int m_nMessageType;
	private boolean m_bSending = false;

	public MessageofAtom(Context context, int nMessageType) {
		super(context);
		m_nMessageType = nMessageType;
		setScaleType(ImageView.ScaleType.FIT_CENTER);
		switch (nMessageType) {
			case 0:
				setImageResource(android.R.drawable.ic_dialog_email);
				break;
			case 1:
				setImageResource(android.R.drawable.sym_action_chat);
				break;
			// Any type other than 0 and 1 gets the push icon.
			default:
				setImageResource(android.R.drawable.ic_popup_reminder);
				break;
		}
	}

	public int getMessageType() {
		return m_nMessageType;
	}

	public boolean isSending() {
		return m_bSending;
	}

	public void setSending(boolean bSending) {
		m_bSending = bSending;
		// Disabled so a second tap cannot start another send while one is running.
		setEnabled(!bSending);
		setAlpha(bSending ? 0.4f : 1.0f);
	}
}

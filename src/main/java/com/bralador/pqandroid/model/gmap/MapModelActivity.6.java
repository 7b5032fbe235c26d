package com.bralador.pqandroid.model.gmap;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import com.bralador.pqandroid.EBook.EBookZipHelper;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.EBook.pageflip.PageFlipView;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.ControlBarManager;
import com.bralador.pqandroid.model.InputBarManager;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.status.DISPLAY_MODE;
import com.bralador.pqbos.model.status.DisplayMode;
import com.bralador.pqbos.model.status.PROGRAM_STATUS;
import com.bralador.pqbos.model.status.ProgramStatus;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.control.AlterView;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topebookatom.EBookImage;
import com.bralador.pqbos.topebookatom.EBookMedia;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topwebatom.WebDHtmlEdit;
import com.bralador.pqbos.topwebatom.WebMedia;
import com.bralador.pqbos.topwebatom.control.WebDHtmlEditofAtom;
import com.bralador.pqcore.library.StringLib;
import java.util.Iterator;

public class MapModelActivity extends MapBaseActivity implements
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener,
		OrientationManager.OrientationChangeListener{
	private float mCurrentTouchX, mCurrentTouchY;
	private float mFirstTouchX, mFirstTouchY;
	private float mCurrentMoveX, mCurrentMoveY;
	private int[] m_arFormAnimation;
	private LightJDoc m_objDocument;
	private ModelView m_objModelView;
	private EnvironmentInfo m_objEnvironmentInfo;
	private InputBarManager m_objInputBar;
	private ControlBarManager m_objControlBar;

	private GestureDetector m_objGestureDetector;

	private Point[] touchDown = new Point[2];
	private Point[] touchMove = new Point[2];

	private static int FLIP_EVENT_RANGE = 50;
	private static int FLIP_PREVIOUS = 2;
	private static int FLIP_NEXT = 1;

	private int mFlipDirection = NON_FLIP;

	private PageFlipView mFlipView = null;
	
	private boolean mIsFlipEvent = false;
	private boolean isFlipDrawing;

	private boolean userClose = false;

	@SuppressWarnings("rawtypes")
	private void signalEventProc(String strSelectPath, String strSignalInfo) {
		// The signal atom's variable name is the text before the first '$'. The whole info string
		// is still passed on.
		if (StringLib.isEmpty(strSignalInfo) == false && StringLib.isEmpty(strSelectPath) == false) {
			String[] splitXface = strSignalInfo.split("[$]");
			String strProperVarSignal = splitXface[0];
			Atom objSignalAtom = this.m_objDocument.getAtomByVarName(strProperVarSignal);
			if (objSignalAtom != null) {
				((Signal) objSignalAtom).addItem(strSelectPath, strSignalInfo);
			}
		}
	}

	protected void openDualView(MotionEvent e) {
		// The hit-test flag is cleared after every handled double tap, even for non-input atoms.
		// Branch order matters: smart input, then an empty popup input, then input display mode,
		// then focus gain.
		if (m_objDocument != null && m_objDocument.isAtomHitTest() == true) {
			Atom objAtom = m_objDocument.getFocusAtom();
			AlterView objView = null;
			if (objAtom instanceof Input) {
				Input objinputAtom = ((Input) objAtom);
				Scrollable objScrollAtom = objAtom.getScrollAtom();
				if (objScrollAtom != null) {
					// 스크롤 아톰일 때.
					objView = (AlterView) objScrollAtom.getAlterView(
							objinputAtom, objScrollAtom.getSelectedRow());
				} else {
					// 일반 아톰일 때.
					objView = (AlterView) objinputAtom.getAlterView();
				}

				if (objView != null) {
					if (isUseSmartInput() == true) {
						m_objInputBar.gotoFocusAtom(objinputAtom);

					} else if (objinputAtom.getIsPopup() == true && StringLib.isEmpty(objView.getValue()) == true) {
						// A return of -1 from focusGainProc means focus was refused, and nothing
						// opens.
						if (-1 != objinputAtom.focusGainProc(objinputAtom.getControl())) {
							m_objModelView.doubleTapInput(objinputAtom);
						}
					} else if (DisplayMode.getDisplayMode() == DISPLAY_MODE.DISPLAY_INPUT) {
						m_objModelView.openDualView();
					} else if (-1 != objinputAtom.focusGainProc(objinputAtom.getControl())) {
						m_objModelView.openDualView();
					}
				}
			}
			m_objDocument.setAtomHitTest(false);
		}
	}

	@Override
	protected void toggleDisplayModeStatus() {
		super.toggleDisplayModeStatus();
		DISPLAY_MODE displayMode = DisplayMode.getDisplayMode();
		m_objModelView.setDisplayMode(displayMode);
	}

	public void prevFocusAtom() {
		Atom objAtom = getPrevFocusAtom();
		if (objAtom != null) {
			gotoFocusAtom(objAtom);
		}
	}

	public void nextFocusAtom() {
		Atom objAtom = getNextFocusAtom();
		if (objAtom != null) {
			gotoFocusAtom(objAtom);
		}
	}

	protected Atom getPrevFocusAtom() {
		return m_objDocument.getDualAtom().getPrev(m_objDocument.getFocusAtom());
	}

	protected Atom getNextFocusAtom() {
		return m_objDocument.getDualAtom().getNext(m_objDocument.getFocusAtom());
	}

	/**
	 * A null atom is ignored, so both prev and next stop quietly at the ends.
	 */
	public void gotoFocusAtom(Atom objAtom) {
		if (objAtom != null) {
			objAtom.setFocusAtom();
		}
	}

	protected void showBackPressedMessage() {
		AlertDialogEx.Builder dialog = new AlertDialogEx.Builder(
				MapModelActivity.this);

		dialog.setTitle(getText(R.string.msg_alarm).toString());
		dialog.setMessage(
				getText(R.string.msg_modelactivity_2).toString());

		Activity objActivity = this;
		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// The status is reset before finishing so the program is no longer marked
						// as changed. Animation entries 3 and 2 are used as the exit transition.
						ProgramStatus
								.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);
						((Activity) objActivity).finish();
						if (m_arFormAnimation != null) {
							((Activity) objActivity).overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);
						}
					}
				});
		dialog.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {

					}
				});
		dialog.show();
	}

	/**
	 * The wait dialog is shown and dismissed at once. Any failure is only printed.
	 */
	protected void showProgressDialog() {
		try {
			EngineWaitDialog objWaitDialog = EngineWaitDialog.getInstance(m_objDocument.getActivityCtx());
			objWaitDialog.show();
			objWaitDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// This is set before any early return, so even closing the input popup counts as a user
		// close.
		userClose = true;

		// An open smart-input popup takes the back press and is closed; nothing else happens.
		if (isUseSmartInput()) {
			if (true == m_objInputBar.isVisiblePopup()) {
				m_objInputBar.showVisiblePopup(false);
				return;
			}
		}
		// Pending changes need confirmation first. Otherwise the status is reset and the activity
		// finishes only if script action 35 does not return -1.
		if (PROGRAM_STATUS.PROGRAM_CHAGNE == ProgramStatus
				.getProgramStatus()) {
			showBackPressedMessage();
		} else {
			ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);

			if (-1 != m_objDocument.executeScriptAction(-1,
					35, null, true)) {
				m_objDocument.executeScriptAfterAction(-1,
						35, null);

				super.onBackPressed();

				if (m_arFormAnimation != null) {
					overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);
				}
			}

			// The parent document is told the frame title whether or not this activity finished.
			if (m_objDocument.getParentDoc() != null) {
				String strTitle = m_objDocument.getFrameAttrib().getTitle();
				String[] strArgu = { strTitle };
				if (-1 != ((LightJDoc) m_objDocument.getParentDoc()).executeScriptAction(-1,
						86, strArgu, true)) {

					((LightJDoc) m_objDocument.getParentDoc()).executeScriptAfterAction(-1,
							86, strArgu);
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing when the market is disabled.
		if (m_objEnvironmentInfo.isShowMarket() == true) {
			return m_objControlBar.prepareOptionsMenu(menu);
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return m_objControlBar.optionsItemSelected(item);
	}

	@Override
	public void forceEngineExit() {
		// The result code is set before the kill request, so a caller can tell a forced exit
		// apart.
		setResult(99999);
		KillApplication.requestKillApplication(MapModelActivity.this);
	}

	private void initTouchEvent() {
		touchDown[0] = new Point(0, 0);
		touchDown[1] = new Point(0, 0);
		touchMove[0] = new Point(0, 0);
		touchMove[1] = new Point(0, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		mCurrentTouchX = event.getX();
		mCurrentTouchY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mFirstTouchX = mCurrentTouchX;
			mFirstTouchY = mCurrentTouchY;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			m_objDocument.executeAnimation(11);
		}

		// The animations load on first touch, before index 1 is read below.
		if (m_arFormAnimation == null) {
			getFormAnimations();
		}
		// A flip runs only when the pages are not animated (m_arFormAnimation[1] == 0) and the
		// book has more than one page. Touches on media or images are left to those atoms.
		if (mFlipView != null && isFlipEvent() == true
				&& m_arFormAnimation[1] == 0 && EbookInfo.s_nAllPage != 1) {
			Atom objAtom = m_objModelView.getHitTestAtom(event);
			if ((objAtom instanceof WebMedia) == false
					&& (objAtom instanceof EBookMedia) == false
					&& (objAtom instanceof EBookImage) == false) {
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					// Horizontal travel must beat vertical travel by at least 10 *
					// GraphicLib.s_fScale. With a scale of 2, dx=60 and dy=30 give 30 >= 20 and
					// pass, while dx=40 and dy=30 give 10 and fail. ACTION_DOWN is skipped because
					// it carries no travel yet.
					if (Math.abs(mFirstTouchX - mCurrentTouchX) > Math
							.abs(mFirstTouchY - mCurrentTouchY)
							&& Math.abs(Math.abs(mFirstTouchX
									- mCurrentTouchX)
									- Math.abs(mFirstTouchY
											- mCurrentTouchY)) >= GraphicLib.s_fScale * 10.0F) {
						// A flip failure is only logged, so the rest of the dispatch still runs
						// for this event.
						try {
							flipEventProcess(event);
						} catch (Exception e) {
							Log.e("MapModel", "\ubd81\ubaa8\ub378 \ud654\uba74 \uc804\ud658 \uc624\ub958");
						}
					}
				}
			}
		}

		if (m_objEnvironmentInfo.isEbook() == false) {
			Atom objAtom = m_objModelView.getHitTestAtom(event);

			// Touching empty space, or an atom other than the focused one, clears the input focus
			// before the focused atom is checked.
			if (objAtom == null)
				m_objDocument.setFocusInputAtom(null);

			if (objAtom != null) {
				if (m_objDocument.getFocusAtom() != objAtom)
					m_objDocument.setFocusInputAtom(null);

				Atom objFocusAtom = m_objDocument.getFocusAtom();

				if (objFocusAtom != null) {
					objFocusAtom.isClassOf(MapViewAtom.class);
					if (objAtom.getAlterView() != null
							&& objAtom.getAttrib().isDisable() == false
							&& objAtom.getClass() == Input.class) {
						objAtom.getAlterView().performClick();
					} else if (m_objInputBar != null
							&& objAtom.getAttrib().isDisable() == false
							&& objAtom.getClass() == Input.class) {
						m_objInputBar.setClick(true);
						m_objInputBar.gotoFocusAtom(objAtom);
					}

					if (objFocusAtom.getClass() == Input.class) {
						Input objInputAtom = (Input) objFocusAtom;
						if (objInputAtom.getControl() != null) {
							if (objInputAtom.getControl().isValueChanged() == true
									&& objInputAtom.getControl()
											.getMaXLengsh() == objInputAtom
											.getControl().getText()
											.toString().length()) {
								if (objInputAtom.getScrollAtom() == null) {
									objInputAtom.setInputClick(true);
								}
							}
						}
					}

					// A focused HTML editor loses focus when the touch lands on an atom of a
					// different class.
					if (objFocusAtom instanceof WebDHtmlEdit
							&& objAtom != null) {
						if (objFocusAtom.getClass().equals(
								objAtom.getClass()) == false) {
							((WebDHtmlEditofAtom) objFocusAtom
									.getAtomView()).focusLostProc();
							m_objDocument.setFocusAtom(null);
						}
					}
				}

				// The script action 44 gets the action code and the integer x and y. Over an atom,
				// it is sent only for DOWN and UP, and only if no control atom sits anywhere under
				// the touch. Over empty space, MOVE is sent as well.
				if (!(objAtom instanceof Action) && !(objAtom instanceof Combo)
						&& !(objAtom instanceof Check)
						&& !(objAtom instanceof Radio)
						&& !(objAtom instanceof DateAtom)
						&& !(objAtom instanceof WebMedia)) {
					Iterator<Atom> objIterator = m_objModelView.getHitTestAtoms(event).iterator();
					boolean isTrue = true;
					while (objIterator.hasNext()) {
						Atom objAtom2 = objIterator.next();
						if (objAtom2 instanceof Action
								|| objAtom2 instanceof Combo
								|| objAtom2 instanceof Check
								|| objAtom2 instanceof Radio
								|| objAtom2 instanceof DateAtom
								|| objAtom2 instanceof WebMedia) {
							isTrue = false;
							break;
						}
					}
					if (isTrue == true
							&& (event.getAction() == MotionEvent.ACTION_DOWN || event
									.getAction() == MotionEvent.ACTION_UP)) {
						String[] strArgu = { "" + event.getAction(),
								"" + (int) event.getX(),
								"" + (int) event.getY() };
						m_objDocument.executeScriptAction(-1, 44,
								strArgu, false);
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				String[] strArgu = { "" + event.getAction(),
						"" + (int) event.getX(),
						"" + (int) event.getY() };
				m_objDocument.executeScriptAction(-1, 44, strArgu, false);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				String[] strArgu = { "" + event.getAction(),
						"" + (int) event.getX(),
						"" + (int) event.getY() };
				m_objDocument.executeScriptAction(-1, 44, strArgu, false);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				String[] strArgu = { "" + event.getAction(),
						"" + (int) event.getX(),
						"" + (int) event.getY() };
				m_objDocument.executeScriptAction(-1, 44, strArgu, false);
			}
		}

		Atom objScrollAtom = m_objModelView.getHitScrollOfAtom(event, false);
		if (objScrollAtom instanceof Scrollable && event.getAction() == MotionEvent.ACTION_MOVE) {
			// A value of -1 marks that no move anchor is set. The anchor is the first MOVE point
			// over a scroll atom and is cleared on ACTION_UP.
			if (mCurrentMoveX == -1 && mCurrentMoveY == -1) {
				mCurrentMoveX = event.getX();
				mCurrentMoveY = event.getY();
			}

			// Only a drag of more than 50 pixels from the anchor on either axis is passed to a
			// multiline input inside the scroll.
			if (Math.abs(mCurrentMoveX - mCurrentTouchX) > 50
					|| Math.abs(mCurrentMoveY - mCurrentTouchY) > 50) {
				Scrollable objScroll = (Scrollable) objScrollAtom;
				{
					Atom objHitTestAtom = objScroll.getHitTestAtomRect(
							(int) event.getX(), (int) event.getY());
					int nHitTestRow = objScroll.getHitTestRow();

					if(objHitTestAtom != null){
						if (objHitTestAtom.getScrollAtom() != null && (objHitTestAtom instanceof Input)
								&& ((InputAttrib) objHitTestAtom.getAttrib()).getIsMultiline()) {
							Log.i(objHitTestAtom.getAttrib().getProperVar(),
									"" + nHitTestRow);
							if (objHitTestAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
								EditofAtom objEditAtom = (EditofAtom) ((ExtensionScrollAtom) objScrollAtom)
										.getAtomView(objHitTestAtom,
												nHitTestRow, true);
								if (objEditAtom != null) {
									objEditAtom.onTouchEvent(event);
								}
							} else {
								((EditofAtom) objScroll
										.getAtomView(objHitTestAtom,
												nHitTestRow)).onTouchEvent(event);
							}
							// The event is consumed here, so the gesture detector and the normal
							// view dispatch never see it.
							return true;
						}
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mCurrentMoveX = -1;
			mCurrentMoveY = -1;
		}

		m_objGestureDetector.onTouchEvent(event);
		boolean bRet = false;
		// Exceptions from the normal dispatch are swallowed, and the event is reported as not
		// handled.
		try {
			bRet = super.dispatchTouchEvent(event);
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Once horizontal travel from the first touch exceeds FLIP_EVENT_RANGE (50), the flag stays
	 * true until reInitFlipView clears it, even if the finger comes back. A drag to the right
	 * gives FLIP_PREVIOUS and a drag to the left gives FLIP_NEXT. For example, a touch that starts
	 * at x=300 and reaches x=240 means the next page.
	 */
	private boolean isFlipEvent() {
		if (Math.abs(mFirstTouchX - mCurrentTouchX) > FLIP_EVENT_RANGE) {
			mIsFlipEvent = true;
			if (mFirstTouchX < mCurrentTouchX) {
				mFlipDirection = FLIP_PREVIOUS;
			} else {
				mFlipDirection = FLIP_NEXT;
			}
		}
		return mIsFlipEvent;
	}

	private void flipEventProcess(MotionEvent event) {
		// The first qualifying event shows the flip view and feeds it the same event so the curl
		// starts at once. Later events go straight to it, and the page only swaps on ACTION_UP.
		if (isFlipDrawing == false) {
			isFlipDrawing = true;
			showFlipView();
			mFlipView.onTouchEvent(event);
		} else {
			mFlipView.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				doSwapPage();
			}
		}
	}

	/**
	 * If the flip is not completed, the current page stays and the flip view is reset. FLIP_NEXT
	 * opens the page at s_nPage + 1 and FLIP_PREVIOUS opens s_nPage - 1.
	 */
	private void doSwapPage() {
		if (mFlipView.doFlip()) {
			if (mFlipView.getFlipDirection() == FLIP_NEXT) {
				openPageFromEbook(EbookInfo.s_nPage + 1);
			} else if (mFlipView.getFlipDirection() == FLIP_PREVIOUS) {
				openPageFromEbook(EbookInfo.s_nPage - 1);
			}
		} else {
			reInitFlipView();
		}
	}

	private void openPageFromEbook(int pageIndex) {
		// Pages run from 1 to s_nAllPage. A target outside that range, such as 0 when flipping
		// back from page 1, only resets the flip view.
		if (pageIndex >= 1 && pageIndex <= EbookInfo.s_nAllPage) {
			if (m_objDocument != null) {
				m_objDocument.onAnimationDestroyProc();
				m_objDocument.stopAllMediaVoiceDestroy();
			}
			// When the stored name differs from EbookInfo.key, it is replaced with the key plus
			// ".QEB". The extension is cut off again when the page path is built.
			if (EbookInfo.key.equals(m_objEnvironmentInfo.getstrQPMname()) == false) {
				m_objEnvironmentInfo.setstrQPMname(EbookInfo.key + ".QEB");
			}
			String strPath = EbookInfo.s_strPagePath
					+ StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname()) + "/"
					+ EBookZipHelper.GetPageEntryName(pageIndex);
			// s_nPage changes before the delayed open, so any touch during the 50 ms wait already
			// sees the new page number.
			EbookInfo.s_nPage = pageIndex;
			// The child model opens on a later message, 50 ms on, rather than inside the touch
			// dispatch. The path is fixed now, so later name changes do not affect it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					openThreadChildModel(strPath, "", "", null, m_objEnvironmentInfo, true);
				}
			}, 50L);
			if (mFlipView != null) {
				reInitFlipView();
			}
		} else if (mFlipView != null) {
			reInitFlipView();
		}
	}

	/**
	 * This restores the model view and hides the flip view. Both flags are cleared, so the next
	 * drag must pass the flip range again.
	 */
	private void reInitFlipView() {
		m_objModelView.setVisibility(View.VISIBLE);
		isFlipDrawing = false;
		mIsFlipEvent = false;
		mFlipView.init();
		mFlipView.setVisibility(View.INVISIBLE);
	}
}

/*
 * Shows a social-login button and runs the sign-in and token-revoke calls for an SNS login atom.
 * The constructor builds one full-size ImageView and styles it through setLandStyle, which picks
 * either the attribute's custom image or a bundled drawable chosen by provider and display type.
 * StartLogin and DeleteToken each build a fresh OpenAuthService from the attribute's OAuthKind and
 * pass it the client ID, secret and redirect URL. The token from a successful login is kept in
 * m_strAccessToken, and DeleteToken reports its result to the document as an OAuth success or
 * failure script event.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.OAuthKind;
import com.bralador.pqbos.topsmartatom.OAuth.Service.OpenAuthService;
import com.bralador.pqbos.topsmartatom.OAuth.Service.OpenAuthServiceFactory;
import com.bralador.pqbos.topsmartatom.SNSLoginAtom;
import com.bralador.pqbos.topsmartatom.SNSLoginAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

@SuppressLint("ViewConstructor")
public class SNSLoginofAtom extends FrameLayout implements TouchControl, ShapeControl {
    ImageView imageView;
    SNSLoginAtom m_objAtom;
    Context mContext; // 컨텍스트 변수 선언
    /**
     * Starts empty, so getAccessToken returns "" rather than null until a login succeeds or
     * setAccessToken is called.
     */
    private String m_strAccessToken = "";
    /**
     * Both stay -1 until setScrollPosition stores a position; the view only records them and does
     * not scroll.
     */
    int nRow = -1;
    int nCol = -1;
    LightJDoc m_objDoc;

    public SNSLoginofAtom(Context context, SNSLoginAtom atom) {
        super(context);

        mContext = context;
        m_objAtom = atom;
        imageView = new ImageView(context);
        // m_objDoc must be set before setLandStyle runs, because the custom-image path branch
        // needs the document's project name to resolve the file.
        this.m_objDoc = atom.getDocument();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The ImageView already exists here, since setLandStyle writes its background.
        setLandStyle((SNSLoginAttrib) atom.getAttrib());
        addView(imageView, layoutParams);
    }

    public void setLandStyle(SNSLoginAttrib landAttrib) {
        this.oAuthKind = landAttrib.getOAuthKind();
        // A custom image under GDI key 3 takes precedence over every bundled drawable.
        ObjectImage OABackImage = landAttrib.getImage(landAttrib.getGdiKey(3));
        if (OABackImage == null) {
            // Display type 0 uses the plain drawables, 1 the "_e" variants, and any other value
            // the "_icon" variants; in each, None falls through to the Naver image and both
            // Twitter kinds share one image.
            if (landAttrib.getDisplayType() == 0) {
                switch (this.oAuthKind) {
                    case None:
                    case Naver:
                        imageView.setBackgroundResource(R.drawable.naverlogin);
                        break;
                    case Kakao:
                        imageView.setBackgroundResource(R.drawable.kakaologin);
                        break;
                    case Google:
                        imageView.setBackgroundResource(R.drawable.googlelogin);
                        break;
                    case Facebook:
                        imageView.setBackgroundResource(R.drawable.facebooklogin);
                        break;
                    case Twitter:
                    case Twitter2:
                        imageView.setBackgroundResource(R.drawable.twitterlogin);
                        break;
                }
            } else if (landAttrib.getDisplayType() == 1) {
                switch (this.oAuthKind) {
                    case None:
                    case Naver:
                        imageView.setBackgroundResource(R.drawable.naverlogin_e);
                        break;
                    case Kakao:
                        imageView.setBackgroundResource(R.drawable.kakaologin_e);
                        break;
                    case Google:
                        imageView.setBackgroundResource(R.drawable.googlelogin_e);
                        break;
                    case Facebook:
                        imageView.setBackgroundResource(R.drawable.facebooklogin_e);
                        break;
                    case Twitter:
                    case Twitter2:
                        imageView.setBackgroundResource(R.drawable.twitterlogin_e);
                        break;
                }
            } else {
                switch (this.oAuthKind) {
                    case None:
                    case Naver:
                        imageView.setBackgroundResource(R.drawable.naverlogin_icon);
                        break;
                    case Kakao:
                        imageView.setBackgroundResource(R.drawable.kakaologin_icon);
                        break;
                    case Google:
                        imageView.setBackgroundResource(R.drawable.googlelogin_icon);
                        break;
                    case Facebook:
                        imageView.setBackgroundResource(R.drawable.facebooklogin_icon);
                        break;
                    case Twitter:
                    case Twitter2:
                        imageView.setBackgroundResource(R.drawable.twitterlogin_icon);
                        break;
                }
            }
        } else {
            Drawable BackImage = null;
            // An in-memory bitmap is preferred over a file path; when the image has neither,
            // BackImage stays null and the call below clears the background.
            if (OABackImage.getImage() != null || (OABackImage.getImagePath() != null && !OABackImage.getImagePath().isEmpty())) {

                if (OABackImage.getImage() != null) {
                    BackImage = new BitmapDrawable(getResources(), OABackImage.getImage());
                } else if (OABackImage.getImagePath() != null) {
                    // The stored path is resolved against the project name before it is loaded
                    // from disk.
                    BackImage = Drawable.createFromPath(FileLib.getRealFilepath(OABackImage.getImagePath(), m_objDoc.getProjectName()));
                }
            }

            imageView.setBackground(BackImage);
        }
    }

    /**
     * Returns true only when the service already holds a non-empty token once GetAccessToken
     * returns; an unsupported kind (factory returns null) or a missing attribute gives false and
     * leaves the stored token unchanged.
     */
    public boolean StartLogin() {
        Attrib attrib = m_objAtom.getAttrib();
        if (attrib != null) {
            SNSLoginAttrib lAttrib = (SNSLoginAttrib) attrib;

            OpenAuthService openAuthService = OpenAuthServiceFactory.CreateOpenAuthService(lAttrib.getOAuthKind());

            if (openAuthService != null) {
                openAuthService.GetAccessToken(lAttrib.getClientID(), lAttrib.getClientSecret(), lAttrib.getRedirectURL(), this.mContext, m_objAtom);
                if (!StringLib.isEmpty(openAuthService.getAccessToken())) {
                    // This stores the service's token in this view.
                    m_strAccessToken = openAuthService.getAccessToken();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Revokes the given token and reports the outcome through the atom's script. No event fires
     * when the attribute or service is missing, and the stored token is not cleared here.
     */
    public boolean DeleteToken(String accessToken) {
        Attrib attrib = m_objAtom.getAttrib();
        if (attrib != null) {
            SNSLoginAttrib lAttrib = (SNSLoginAttrib) attrib;

            OpenAuthService openAuthService = OpenAuthServiceFactory.CreateOpenAuthService(lAttrib.getOAuthKind());

            if (openAuthService != null) {
                boolean isSucess = openAuthService.DeleteToken(lAttrib.getClientID(), lAttrib.getClientSecret(), accessToken);
                if (isSucess) {
                    // The success event passes this view's stored token as its argument, not the
                    // accessToken parameter.
                    m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_OAUTH_SUCESSED, new String[]{m_strAccessToken}, true);
                } else {
                    // On failure the script receives the service's error description instead of a
                    // token.
                    m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_OAUTH_FAILED, new String[]{openAuthService.getErrorDescription()}, true);
                }
                return isSucess;
            }
        }
        return false;
    }

    @Override
    public String getValue() {
        // This control has no text value: getValue always returns null and setValue ignores its
        // input.
        return null;
    }

    @Override
    public void setValue(String strValue) {
    }

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect rect){

    }

    @Override
    public void setScrollRect(Rect rect){

    }

    @Override
    public void setScrollPosition(int nRow, int nColumn) {
        this.nRow = nRow;
        this.nCol = nColumn;
    }

    @Override
    public int getScrollRowPos() {
        return nRow;
    }

    @Override
    public int getScrollColPos() {
        return nCol;
    }

    public String getAccessToken() {
        return m_strAccessToken;
    }

    public void setAccessToken(String value) {
        m_strAccessToken = value;
    }


    /**
     * Set by setLandStyle from the attribute; StartLogin and DeleteToken read the kind from the
     * attribute again instead of from this field.
     */
    OAuthKind oAuthKind;

    @Override
    public void resetBackgroundResource(Rect rcView){

    }

    @Override
    public void hideSoftInputWindow() {

    }
}

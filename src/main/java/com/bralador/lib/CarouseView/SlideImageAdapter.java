/*
 * Supplies RecyclerView pages for an image slide, one per byte array taken from an
 * EBookImageAttrib. onCreateViewHolder builds each item as a RelativeLayout holding a plain
 * ImageView at child 0 and a ViewTouchImage at child 1, and onBindViewHolder shows exactly one of
 * them: the ViewTouchImage when the image's stretch value is 4, otherwise the ImageView. Sizes
 * come from the target atom's scaled rectangle and the slide attributes' button type, alignment
 * and animation type. The image list and info dictionary are read from the attribute object at
 * construction, and clearImage and addSlideImage change that list.
 */
package com.bralador.lib.CarouseView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.signal.ViewTouchImage;
import com.bralador.pqbos.topebookatom.EBookImageAttrib;
import com.bralador.pqbos.topebookatom.EBookSlideImageAttrib;
import com.bralador.pqbos.topebookatom.components.EBookImageInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SlideImageAdapter extends RecyclerView.Adapter {
    private Context m_context;
    /**
     * Keyed from 1, one entry per image; bind looks up position + 1.
     */
    private HashMap<Integer, EBookImageInfo> m_ImageInfoDic;
    /**
     * Encoded image bytes indexed from 0; its size is the item count.
     */
    private ArrayList<byte[]> m_alImageList;
    private EBookImageAttrib m_objAttrib;
    private EBookSlideImageAttrib m_objSlideAttrib;
    /**
     * Read only when a holder is created.
     */
    private boolean isImageAdjustViewBound = false;
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public SlideImageAdapter(Context _context, EBookImageAttrib _objAttrib, EBookSlideImageAttrib _objSlideAttrib) {
        m_context = _context;
        m_objAttrib = _objAttrib;
        m_objSlideAttrib = _objSlideAttrib;
        m_ImageInfoDic = _objAttrib.getImageInfoDic();
        m_alImageList = _objAttrib.getImageList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout objContainer = new RelativeLayout(m_context);
        int nWidth = (int)(m_objAttrib.getTargetAtom().getOriginRect().getWidth() * GraphicLib.s_fScale);
        int nHeight = (int)(m_objAttrib.getTargetAtom().getOriginRect().getHeight() * GraphicLib.s_fScaleY);
        RelativeLayout.LayoutParams set = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        objContainer.setLayoutParams(set);

        ImageView imgView = new ImageView(m_context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        imgView.setLayoutParams(layoutParams);
        imgView.setAdjustViewBounds(isImageAdjustViewBound);

        ViewTouchImage viewTouchImage = new ViewTouchImage(m_context);
        FrameLayout.LayoutParams layoutParamsTouch = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        viewTouchImage.setLayoutParams(layoutParamsTouch);
        viewTouchImage.setAdjustViewBounds(isImageAdjustViewBound);

        // The add order fixes the child indexes onBindViewHolder reads back: ImageView at 0,
        // ViewTouchImage at 1.
        objContainer.addView(imgView);
        objContainer.addView(viewTouchImage);

        return new RecyclerViewHolder(objContainer);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        RelativeLayout objContainer = (RelativeLayout)holder.itemView;
        ImageView imageView = (ImageView)objContainer.getChildAt(0);
        ViewTouchImage viewTouchImage = (ViewTouchImage)objContainer.getChildAt(1);

        // Both children are hidden first because holders are reused; each branch then makes its
        // own child visible again.
        imageView.setVisibility(View.GONE);
        viewTouchImage.setVisibility(View.GONE);

        // The info dictionary is keyed from 1 while the byte list is indexed from 0, so position 0
        // reads info key 1 and bytes at index 0; an entry must exist for every key up to the item
        // count, or getImageStretch is called on null.
        int nPosition = position + 1;
        Rect scaleRect = GraphicLib.getScaleRect(m_objAttrib.getTargetAtom().getOriginRect());

        // 보기 모드일 경우
        if(m_ImageInfoDic.get(nPosition).getImageStretch() == 4) {

            // 앨범 넘기기 시 이미지 처리
            viewTouchImage.setScaleType(ImageView.ScaleType.MATRIX);

            // 넘기기 형태에 따라 ImageView크기 설정(쇼케이스형 에서 사용됨)
            RelativeLayout.LayoutParams layoutParams = null;
            // Button type 4 centers a fixed-size view: align 0 fixes the width to 80% of the
            // scaled width (1000 px gives 800) and wraps the height; any other align fixes the
            // height to 70% (600 px gives 420) and wraps the width. Other button types fill the
            // container.
            if (m_objSlideAttrib.getButtonType() == 4) {
                if(m_objSlideAttrib.getSlideAlign() == 0)
                    layoutParams = new RelativeLayout.LayoutParams((int)(scaleRect.width() * 0.8f), RelativeLayout.LayoutParams.WRAP_CONTENT);
                else
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(scaleRect.height() * 0.7f));

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
            else
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            viewTouchImage.setLayoutParams(layoutParams);

            viewTouchImage.setVisibility(View.VISIBLE);

            // The decoded bitmap is set synchronously after the Glide request is issued; Glide
            // delivers its own result to the same view when its load completes.
            Bitmap imgBitmap = BitmapFactory.decodeByteArray(m_alImageList.get(position), 0, m_alImageList.get(position).length);
            Glide.with(m_context)
                    .load(m_alImageList.get(position))
                    .into(viewTouchImage);
            viewTouchImage.setImageBitmap(imgBitmap);

            switch(m_objSlideAttrib.getSlideAnimationType()) {
                case 3:
                case 4:
                    // For animation types 3 and 4, measure(0,0) passes UNSPECIFIED specs so the
                    // view reports its natural size, and the container width becomes that times
                    // s_fScale, e.g. 200 px at scale 1.5 gives 300; other types leave the
                    // container width as it was.
                    viewTouchImage.measure(0,0);
                    objContainer.getLayoutParams().width = (int)(viewTouchImage.getMeasuredWidth() * GraphicLib.s_fScale);
                    break;
            }

            viewTouchImage.invalidate();
        }
        else {
            EBookImageInfo info = m_ImageInfoDic.get(nPosition);

            RelativeLayout.LayoutParams layoutParams = null;

            // 넘기기 형태에 따라 ImageView크기 설정(쇼케이스형 에서 사용됨)
            if (m_objSlideAttrib.getButtonType() == 4) {
                // Same sizing as the touch branch, except the unfixed dimension is MATCH_PARENT
                // instead of WRAP_CONTENT.
                if(m_objSlideAttrib.getSlideAlign() == 0)
                    layoutParams = new RelativeLayout.LayoutParams((int)(scaleRect.width() * 0.8f), RelativeLayout.LayoutParams.MATCH_PARENT);
                else
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(scaleRect.height() * 0.7f));

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
            else
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // 앨범 넘기기 시 이미지 처리
            if(m_objSlideAttrib.getSlideAnimationType() == 0 ||
                    m_objSlideAttrib.getSlideAnimationType() == 1) {
                // Stretch 3, 2, 1 and 0 map to CENTER_CROP, FIT_CENTER, FIT_XY and CENTER; any
                // other value keeps whatever scale type the reused ImageView already had.
                switch (info.getImageStretch()) {
                    case 3:
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    case 2:
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                    case 1:
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case 0:
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        break;
                }
            }
            else {
                // Animation types other than 0 and 1 always fit the image centered, whatever the
                // stretch value.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            imageView.setLayoutParams(layoutParams);

            imageView.setVisibility(View.VISIBLE);

            // The bytes are decoded again on each bind of this position.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(m_alImageList.get(position), 0, m_alImageList.get(position).length));

            // 넘기기 형태에 따라 상위 LayoutParams값 변경(반전 형태에서 사용됨)
            switch (m_objSlideAttrib.getSlideAnimationType()) {
                // Type 1 replaces the container params with full-size ones; types 3 and 4 size its
                // width from the measured image as in the touch branch; other types leave the
                // container params unchanged.
                case 1:
                    objContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    break;
                case 3:
                case 4:
                    imageView.measure(0, 0);
                    objContainer.getLayoutParams().width = (int) (imageView.getMeasuredWidth() * GraphicLib.s_fScale);
                    break;
            }

            imageView.invalidate();
        }
        // Both children are tagged with the 0-based adapter position, whichever one is visible.
        imageView.setTag(position);
        viewTouchImage.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The count follows the byte list, not the info dictionary.
        return m_alImageList.size();
    }

    /**
     * The flag is applied only when a holder is created, so holders built before this call keep
     * the old setting.
     */
    public void setImageAdjustViewBound(boolean _bValue) {
        isImageAdjustViewBound = _bValue;
    }

    /**
     * No change notification is sent here; the RecyclerView reflects the emptied list once it is
     * notified.
     */
    public void clearImage() {
        m_alImageList.clear();
    }

    /**
     * The new bytes need a matching info entry at key size after adding, and the RecyclerView
     * shows them only once notified.
     */
    public void addSlideImage(byte[] _arByte) {
        m_alImageList.add(_arByte);
    }
}

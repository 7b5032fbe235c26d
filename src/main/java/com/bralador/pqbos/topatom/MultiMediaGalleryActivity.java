/*
 * Opens the system pick screen for the media type named in the launching intent, then returns the
 * chosen content Uri together with the caller's MULTIMEDIA_VAR string and closes itself. onCreate
 * reads the extras, openGallery starts the picker, and onActivityResult sends the result back to
 * the caller.
 */
package com.bralador.pqbos.topatom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;

public class MultiMediaGalleryActivity extends Activity
{
	private int m_nMediaType;
	private String m_strProperVar;
	private Uri m_strMediaUri;

	/**
	 * Maps atom media type codes to MediaStore content Uris; TEXT and THUMBNAIL have no entry.
	 */
	private final SparseArray<Uri> intentMediaType = new SparseArray<Uri>()
	{
		{
			append(MultiMediaAtom.MEDIATYPE_IMAGE, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			append(MultiMediaAtom.MEDIATYPE_VIDEO, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			append(MultiMediaAtom.MEDIATYPE_AUDIO,   MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		}
	};

	/**
	 * Request codes per media type; get returns null for any other type, so the launching intent
	 * must name IMAGE, VIDEO or AUDIO, and without extras the type stays 0.
	 */
	private final SparseArray<Integer> intentReqCode = new SparseArray<Integer>()
	{
		{
			append(MultiMediaAtom.MEDIATYPE_IMAGE, 1004);
			append(MultiMediaAtom.MEDIATYPE_VIDEO, 1005);
			append(MultiMediaAtom.MEDIATYPE_AUDIO,   1006);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getBundleInfo();
		openGallery();
	}

	private void getBundleInfo()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null)
		{
			m_nMediaType = bundle.getInt("MULTIMEDIA_TYPE");
			m_strProperVar = bundle.getString("MULTIMEDIA_VAR");
		}
	}

	private void openGallery()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, intentMediaType.get(m_nMediaType));
		if(MultiMediaAtom.MEDIATYPE_VIDEO == m_nMediaType)
			intent.setDataAndType(intentMediaType.get(m_nMediaType), "video/*");

		startActivityForResult(intent, intentReqCode.get(m_nMediaType));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// With no returned data, such as a cancelled pick, no result is set before finish, so the
		// caller receives the platform default result.
		if(data != null)
		{
			m_strMediaUri = data.getData();

			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putString("MULTIMEDIA_VAR", m_strProperVar);
			bundle.putParcelable("MULTIMEDIA_URI", m_strMediaUri);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}

		finish();
	}
}

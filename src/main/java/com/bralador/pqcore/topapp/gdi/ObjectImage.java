/*
 * Holds an image for a drawing object: serialize reads its path, an optional modification stamp, a
 * web flag and possibly embedded bytes, and InitObjectGDI must be called afterwards to load the
 * picture. InitObjectGDI chooses between reading a local file and fetching over the network. Both
 * routes end by setting either m_bitmap (a decoded image) or m_arImageByte (raw bytes, used for
 * GIF files locally and for any web file not ending in png or jpg). Web loading needs the document
 * and context set first, because the server address comes from the document and Glide decoding
 * uses the context. Glide decodes asynchronously, so m_bitmap can be filled after loading returns.
 */
package com.bralador.pqcore.topapp.gdi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.service.InstantService;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.BitmapLib;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ObjectImage extends ObjectGDI
{
	/**
	 * Decoded image, set by serialize, by local decoding, or later by a Glide callback;
	 * releaseBitmap recycles it and clears it.
	 */
	private Bitmap m_bitmap;
 	private boolean m_bCheckWeb;
	// 파일의 최신화 날짜 혹은 시간을 임시로 세팅해두는 변수 이다
	private String m_strFileModifyDate;
	private String m_strImagePath;
	/**
	 * Raw image bytes; serialize keeps them only when the path names a GIF and nulls them
	 * otherwise, leaving just the bitmap.
	 */
	private byte[] m_arImageByte;

	private LightJDoc mobjDoc;
	private Context context;

	/**
	 * When true, InitObjectGDI always takes the web route and the path is read as "link path$save
	 * name" for the server download request.
	 */
	private boolean bDownLoadURL = false; // 서버 업로드 경로에서 다운로드할지 여부

	public boolean isCheckWeb()
	{
		return m_bCheckWeb;
	}

	public String getFileModifyDate()
	{
		return m_strFileModifyDate;
	}

	public String getImagePath()
	{
		return m_strImagePath;
	}
	//WebURL  파일링크
	public void setImagePath(String m_strImagePath)
	{
		this.m_strImagePath = m_strImagePath;
	}
	public Bitmap getImage()
	{
		return m_bitmap;
	}

	public void setbitmap(Bitmap bitmap)
	{
		m_bitmap = bitmap;
	}

	public void setDocument(LightJDoc objdoc)
	{
		mobjDoc = objdoc;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDownLoadURL(boolean bDownLoadURL) {
		this.bDownLoadURL = bDownLoadURL;
	}

	public byte[] getByteImage()
	{
		return m_arImageByte;
	}

	/**
	 * Acts only when loading (isStored false). The read order of image bytes, then the path
	 * string, then the web flag, must match the archive layout.
	 */
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize( ar);
		if ( !ar.isStored() )
		{
			//이진 이미지 정보를 담고 있음. 단순 이미지 이거나 서브템플릿일때를 위함.
			//이미지 파일 형식이면 파일 url이 접혀 저장될 것임
			try
			{
				m_arImageByte = ar.toByteImage();
                if(m_arImageByte != null){
                    // Decodes only the first getImageLength bytes of the array, starting at offset
                    // 0.
                    m_bitmap = BitmapLib.getBitmapFromArray(m_arImageByte,0, ar.getImageLength(),0);
                }
			} catch (PQErrorReportException e) {
				throw PQSerializeException.create(this,e.getMessage(), e);
			}
			// split takes a regular expression, so the pipe is escaped. "img/a.png|stamp" gives
			// path "img/a.png" and stamp "stamp". A string with no pipe, or with two or more
			// pipes, is kept whole as the path. "a.png|" also stays whole, because split drops
			// trailing empty parts and yields one element.
			String token = "\\|";
			String strPathAndDate = ar.toStringX();
			String[] arPathAndDate = strPathAndDate.split(token);

			// "경로|수정날짜" 형식이면 둘로 나눈다
			if(2 == arPathAndDate.length)
			{
				m_strFileModifyDate = arPathAndDate[1];
				m_strImagePath = arPathAndDate[0];
			}
			else
			{
				m_strImagePath = strPathAndDate;
			}

			{
				boolean bGif = false;
				// Only the exact spellings ".GIF" and ".gif" count, so a ".Gif" path loses its
				// bytes here.
				if(m_strImagePath.contains(".GIF") || m_strImagePath.contains(".gif"))
					bGif = true;
				if(!bGif)
					m_arImageByte = null;
			}

			m_bCheckWeb = ar.toBoolean();
		}
	}

	public void releaseBitmap(){
		if(m_bitmap != null){
			m_bitmap.recycle();
			m_bitmap = null;
		}
	}

	public void InitObjectGDI()
	{
		if( m_bCheckWeb == false && !m_strImagePath.toUpperCase().contains("HTTP://") && !m_strImagePath.toUpperCase().contains("HTTPS://")  && !bDownLoadURL)
		{
		{
			ImageFromFile();
		}

		}
		else
		{
			//파일 url이 접혀 저장될 것임
			{
                ImageFromWeb();
			}
		}
	}

	/**
	 * Resolves the stored path, using the document's project name when a document is set. A GIF is
	 * read whole into m_arImageByte and any other existing file is decoded into m_bitmap. Any
	 * exception is printed and swallowed, leaving both fields as they were.
	 */
	protected void ImageFromFile ( ){
	    try
        {
            String strPath = FileLib.getRealPath(m_strImagePath);

            //ImageFile에도 프로젝트 정보등이 있을 수 없으므로 doc객체를 가지고 프로젝트 정보를 로딩한다.
            if(mobjDoc != null)
                strPath = FileLib.getRealFilepath(m_strImagePath,  mobjDoc.getProjectName());
            if( strPath.length() > 0)
            {
                File objfile = new File(strPath);
                if ( objfile.exists() )
                {

                    //gif기 때문에 bitmap으로 뿌려줄 수 없음, byte를 뿌려주어야 한다.
                    if(strPath.endsWith("gif"))
                    {

                        int read = -1;
                        int MAX_BUFFER_SIZE = 4096;
                        byte[] buffer = new byte[MAX_BUFFER_SIZE];
                        java.io.InputStream inStream = null;
                        ByteArrayOutputStream byteArrayOutputStream = null;
                        try
                        {
                            byteArrayOutputStream = new ByteArrayOutputStream();
                            inStream = new FileInputStream(objfile);
                            // Copies the file in 4096-byte chunks until read returns -1.
                            while((read = inStream.read(buffer)) != -1)
                                byteArrayOutputStream.write(buffer, 0, read);
                        } finally {
                            if(byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                } catch (IOException e) {

                                }
                            }
                            if(inStream != null) {
                                try {
                                    inStream.close();
                                }
                                catch (IOException e) {

                                }
                            }
                        }
                        // Closing a ByteArrayOutputStream has no effect on its contents, so the
                        // bytes can still be read after the finally block.
                        m_arImageByte = byteArrayOutputStream.toByteArray();
                    }
                    else
                    {
                        m_bitmap = BitmapFactory.decodeFile(strPath);
                    }
                }
            }

        }catch (Exception e){
	        e.printStackTrace();
        }


	}

	/**
	 * Loads the image either from the server download path or from a web URL,
	 * keeping a copy in the temp folder.
	 */
	protected void ImageFromWeb( ){

		try {
			if(bDownLoadURL) {
				if (m_strImagePath == null || m_strImagePath.isEmpty())
					m_strImagePath = "";

				// "업로드경로$저장이름" 형식의 경로를 서버의 Download.do 요청으로 받아 임시 폴더에 저장한다.
				String webaddress = mobjDoc.getEnvironmentInfo().getServerAddress()	 + "/ups/Download.do?";
				String strServerLinkPath = "", strServerLinkSaveName = "";
				String queryparamName = "ServiceName=";
				String queryparamFileName = "FileName=";
				String delimiter = "\\$";
				// Example: "files/a.png$b.png" gives link path "/files/a.png" and save name
				// "/b.png". A leading slash is added to either part when it is missing. An empty
				// path leaves parts[0] empty, which gives link path "/".
				String[] parts = m_strImagePath.split(delimiter) ;

				if(parts[0].startsWith ("/") == true)
				{
					strServerLinkPath = parts[0] ;
				}
				else
				{
					strServerLinkPath = "/" + parts[0] ;
				}

				if ( parts.length > 1 && !parts[1].isEmpty()) {
					if (parts[1].startsWith("/") == true) {
						strServerLinkSaveName = parts[1];
					} else {
						strServerLinkSaveName = "/" + parts[1];
					}
				}

				// The query always names the WebPictureAtom service and sends only the link path,
				// never the save name. For the example the query is
				// "ServiceName=WebPictureAtom&FileName=/files/a.png".
				String strtoFileName =
				strtoFileName = queryparamName + "WebPictureAtom" + "&" + queryparamFileName + strServerLinkPath ;

				String strTestResult = webaddress + strtoFileName;

				// Returns null for a non-200 status, a missing or non-streaming entity, or a
				// request failure. In that case nothing is loaded and the method ends without
				// changing the fields.
				InputStream is = executeHttpFileGetAction(strTestResult);

				if (is != null) {
					// The save name, when present, names the temp file; otherwise the link path is
					// used, e.g. temp + "/b.png".
					String strFilePath =  FileLib.getTempPath() + (strServerLinkSaveName.isEmpty() ? strServerLinkPath : strServerLinkSaveName);
					try {
						File obj = new File( FileLib.getTempPath() );
						File objfile = new File(strFilePath);
						// A name such as "/../x" resolves outside the temp folder and is rejected.
						// The IOException is caught below and clears m_arImageByte.
						if (!isInsideFolder(obj, objfile)) {
							throw new IOException("Path outside temp folder: " + strFilePath);
						}
						if (!obj.exists()){
							obj.mkdirs();
						}

						// Any earlier copy is removed before the new stream is written.
						FileLib.deleteFile(objfile);
						FileLib.writeFile(objfile,is);
						objfile = new File(strFilePath) ;
						// A zero-length download is removed from the temp folder.
						if(objfile.length() == 0) {
							FileLib.deleteFile(new File(strFilePath));
						}

						byte[] byteArr = FileLib.getByteArray(objfile);
						String low = strFilePath.toLowerCase();
						boolean bGlidTarget = false;
						// The ending is compared in lower case. Only png and jpg go through Glide
						// to a bitmap; every other type, GIF included, is kept as raw bytes.
						if (low.endsWith("png") || low.endsWith("jpg")) {
							bGlidTarget = true;
						}
						if (bGlidTarget) {
							// The callback runs when Glide finishes decoding, so m_bitmap is set
							// later, not before this method returns.
							Glide.with(context).load(byteArr).asBitmap().into(new SimpleTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
									m_bitmap = resource;
								}
							});
						} else {
							m_arImageByte = byteArr;
						}
						m_strImagePath = strFilePath;// 이미지 공유시 사용 하기 위해서
					} catch (IOException e) {
						m_arImageByte = null;
					}

					// Returns once a stream was received, whether or not saving succeeded, so the
					// plain-URL branch is never reached on this route.
					return;
				}
			}
			else {
				// Plain-URL route. A local file name is derived from the response headers or the
				// URL. A file of that name already in the temp folder is reused; otherwise the URL
				// is downloaded and cached there.
				if (!m_strImagePath.isEmpty()) {
					URL url = new URL(m_strImagePath);
					URLConnection conn = url.openConnection();
					int contentLength = conn.getContentLength();
					String filename = "";

					String disposition = conn.getHeaderField("Content-Disposition");
					String content = conn.getContentType();

					try {
						// Keeps the text after the first '=', so "image/png; charset=UTF-8"
						// becomes "UTF-8". With no '=' the indexOf result is -1 and the whole
						// string is kept. A null content type throws here, and the catch replaces
						// both header values with "".
						content = content.substring(content.indexOf("=") + 1);
					} catch (Exception e) {
						if (content == null)
							content = "";

						if (disposition == null)
							disposition = "";
					}

					// The name is taken from the URL only when there is no Content-Disposition
					// header and the content-type step did not throw.
					if (disposition != null) {
						// extracts file name from header field
						int index = disposition.indexOf("filename=");
						if (index > 0) {
							// Skips "filename=" plus one more character and drops the final
							// character, so filename="a.png" yields a.png. Because the test is
							// index > 0, a header that begins with "filename=" is ignored.
							filename = disposition.substring(index + 10, disposition.length() - 1);
						}
					} else {
						// extracts file name from URL
						filename = m_strImagePath.substring(m_strImagePath.lastIndexOf("/") + 1, m_strImagePath.length());
					}

					String charEncoding = content.substring(content.indexOf("=") + 1).toUpperCase();
					// Only these encoding names trigger URL-decoding of the file name; any other
					// charset leaves the name as it is.
					switch (charEncoding) {
						case "UTF-8":
							filename = URLDecoder.decode(filename, String.valueOf(StandardCharsets.UTF_8));
							break;
						case "EUC-KR":
							filename = URLDecoder.decode(filename, "EUC-KR");
							break;
						case "ISO_8859_1":
							filename = URLDecoder.decode(filename, String.valueOf(StandardCharsets.ISO_8859_1));
						default:
							break;
					}

					// 파일 이름만 사용한다 (경로 부분 제외)
					filename = new File(filename).getName();

					if (filename.isEmpty()) {
						// Android's URLUtil guesses a name from the URL alone, with no disposition
						// or mime type supplied.
						filename = URLUtil.guessFileName(m_strImagePath, null, null);
					}

					// If no name was found, builds "tmp." plus an extension from the reported mime
					// type, then from the type guessed from the URL name, and finally falls back
					// to "tmp.txt".
					if (filename.isEmpty()) {
						String mimeType = "";
						mimeType = conn.getContentType();
						MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
						String extension = null;
						String extension2 = null;
						extension = mimeTypeMap.getExtensionFromMimeType(mimeType);

						if (extension != null) {
							filename = "tmp." + mimeTypeMap.getExtensionFromMimeType(mimeType);
						} else {
							// If there is no file type in the mime type, use the file name
							mimeType = URLConnection.guessContentTypeFromName(m_strImagePath);
							extension2 = mimeTypeMap.getExtensionFromMimeType(mimeType);

							if (extension2 != null) {
								filename = "tmp." + mimeTypeMap.getExtensionFromMimeType(mimeType);
							} else {
								filename = "tmp.txt";
							}
						}
					}

					File file;
					String strPath = FileLib.getTempPath();
					// Cached files are keyed only by this name, so two URLs that produce the same
					// name share one temp file.
					file = new File(strPath, filename);

					String low = filename.toLowerCase();
					boolean bGlidTarget = false;
					if (low.endsWith("png") || low.endsWith("jpg")) {
						bGlidTarget = true;
					}

					// 기존 파일 확인
					if (file.exists() && file.isFile()) // 기존 파일이 존재하고, 정상파일(폴더x)이면 기존파일의 이미지를 로딩
					{
						// The whole cached file is read with a single read call into a buffer
						// sized to the file length.
						int size = (int) file.length();
						byte[] imageBuf = new byte[size];
						try {
							InputStream objstream = new BufferedInputStream(new FileInputStream(file));
							objstream.read(imageBuf, 0, size);
							objstream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (bGlidTarget) {
							Glide.with(context).load(imageBuf)
									.asBitmap()
									.into(new SimpleTarget<Bitmap>() {
										@Override
										public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
											m_bitmap = resource;
										}
									});
						} else {
							m_arImageByte = imageBuf;
						}
						return;
					} else { // url의 이미지을 로딩
						byte[] imageBuf;
						DataInputStream objurl = new DataInputStream(url.openStream());
						try {
						// An unknown length (reported as -1) is streamed to the file in 1024-byte
						// chunks and then read back from the file. A known length is read fully
						// from the stream and then written to the file.
						if (contentLength <= 0) { // contentlength 가 0 이하라면...
							byte[] chBuffer = new byte[1024];
							DataOutputStream objwrite = new DataOutputStream(new FileOutputStream(file));
							try {
							while (true) {
								int iRead = objurl.read(chBuffer);
								if (iRead <= 0)
									break;

								objwrite.write(chBuffer, 0, iRead);
							}

							objwrite.flush();
							} finally {
							objwrite.close();
							}

							// 파일 인풋스트림으로 byte[] 불러온다.
							int size = (int) file.length();
							imageBuf = new byte[size];
							try {
								InputStream objstream = new BufferedInputStream(new FileInputStream(file));
								objstream.read(imageBuf, 0, size);
								objstream.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							imageBuf = new byte[contentLength];

							objurl.readFully(imageBuf);
							objurl.close();

							DataOutputStream objwrite = new DataOutputStream(new FileOutputStream(file));
							objwrite.write(imageBuf);
							objwrite.flush();
							objwrite.close();
						}
						} finally {
							objurl.close();
						}
						if (bGlidTarget) {
							Glide.with(context).load(imageBuf)
									.asBitmap()
									.into(new SimpleTarget<Bitmap>() {
										@Override
										public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
											m_bitmap = resource;
										}
									});
						} else {
							m_arImageByte = imageBuf;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. A separator is appended to
	 * the base so a sibling folder such as "temp2" does not pass as inside "temp". Example: base
	 * "/d/tmp" and file "/d/tmp/../x" give "/d/x", so the result is false.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return filePath.startsWith(basePath);
	}

	/**
	 * get the stream.
	 * 
	 * @param strUrl
	 *            strurl.
	 * @return the response content stream, or null on failure.
	 */
	public InputStream executeHttpFileGetAction(String strUrl)
	{
		// Create a new HttpClient and Get request
		HttpClient objHttpclient = new DefaultHttpClient();
		HttpGet objHttpget = new HttpGet(strUrl);
		
		objHttpget.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
		// Sends a "mac" header taken from InstantService.s_strWifiMac along with the fixed
		// User-Agent.
		objHttpget.addHeader("mac", InstantService.s_strWifiMac);
		
		try {
			// Protocol, I/O and illegal-state failures are printed and the method returns null.
			HttpResponse objHttpResponse = objHttpclient.execute(objHttpget);

			if (objHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				if (objHttpResponse.getEntity() != null) {

					HttpEntity objEntity = objHttpResponse.getEntity();
					if (objEntity != null) {
						if (objEntity.isStreaming()) {
							return objEntity.getContent();
						}
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		return null;
	}
}

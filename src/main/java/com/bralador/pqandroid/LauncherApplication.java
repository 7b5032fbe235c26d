package com.bralador.pqandroid;

import android.content.Context;
import android.content.res.Resources;

import com.bralador.pqandroid.EBook.EBookZipHelper;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.file.FileReader;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.state.StateManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Process-wide singleton holding the application context, the model view, the state manager and
 * the currently loaded child document.
 */
public class LauncherApplication {

	private Context m_objApplCtx;				// 현재 실행 중인 Application Context
	private Context m_objContext;
	private ModelView m_objModelView;
	private LightJDoc m_objChildDoc = null;
	private StateManager m_objStateManager;


	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed
	 * instance.
	 */
	private volatile static LauncherApplication uniqueInstance;



	private LauncherApplication(){

	}



	public void setApplicationContext( Context ctx ) {
		m_objApplCtx = ctx;
	}

	public void setContext( Context objContext ) { m_objContext = objContext; }

	/**
	 * Application Context를 리턴한다.
	 * 
	 * @return  현재 실행 중인 Application Context 정보
	 */
	public Context getApplicationContext() {
		return this.m_objApplCtx;
	}

	public Resources getResources(){
		// 애플리케이션 리소스를 리턴한다.
		return this.m_objApplCtx.getResources();
	}

	public ModelView getModelView() {return this.m_objModelView;}

	public void setModelView( ModelView objModelView ) {this.m_objModelView = objModelView;}

	public StateManager getStateManager() { return this.m_objStateManager; }

	public void setStateManager( StateManager objStateMan ) { this.m_objStateManager = objStateMan; }

	/**
	 * FileReader로 부터 새로운 문서를 Open하여 스트림을 통해 문서를 읽어 현재 문서로 설정
	 * 
	 * @param strPath  현재 읽고자 하는 자식 문서의 경로
	 * @param objEnvironmentInfo 부모 모델의 환경정보 data set
	 */
	public boolean openChildModel( String strPath, EnvironmentInfo objEnvironmentInfo )
			throws PQSerializeException, FileNotFoundException {
		FileReader objFileReader = new FileReader();
		// Cleared first, so an empty path or a failed read leaves no stale document and the method
		// returns false.
		this.m_objChildDoc = null;

		if( !StringLib.isEmpty( strPath ) ) {
			this.m_objChildDoc = objFileReader.readFile( m_objApplCtx, new File( strPath ), objEnvironmentInfo );  // 문서 complex 데이터를 읽음
		}

		return (this.m_objChildDoc != null);  // 정상적으로 모델이 설정됐으면 true, 로딩 실패하면 false 리턴
	}

	// 메모리에 읽어 둔 스트림으로부터 자식 문서를 읽어 현재 문서로 설정
	public boolean openChildModel( InputStream stream, EnvironmentInfo objEnvironmentInfo )
			throws PQSerializeException, FileNotFoundException {
		FileReader objFileReader = new FileReader();
		// A null stream also returns false with the child document cleared.
		this.m_objChildDoc = null;

		if( stream != null ) {
			this.m_objChildDoc = objFileReader.readRawStream( stream, objEnvironmentInfo );  // 문서 complex 데이터를 읽음
		}

		return (this.m_objChildDoc != null);  // 정상적으로 모델이 설정됐으면 true, 로딩 실패하면 false 리턴
	}

	public LightJDoc getMyDoc( String strModelPath, EnvironmentInfo objEnvironmentInfo ) throws PQSerializeException, FileNotFoundException {
		// Once a child document is cached it is returned as is and the arguments are ignored until
		// clearChildDoc resets it.
		if( this.m_objChildDoc != null)
			return this.m_objChildDoc;
		else
		{
			String strPagePath = "";
			if (strModelPath.endsWith(".QEB"))
			{
				// For .QEB files, only the file name after the last slash is kept and stored as
				// the QPM name. The page to open is then built from EbookInfo's page path and
				// current page.
				strPagePath = strModelPath.substring(strModelPath.lastIndexOf("/")+ 1);
				objEnvironmentInfo.setstrQPMname(strPagePath);
				strPagePath = EBookZipHelper.getPagePath(EbookInfo.s_strPagePath, strPagePath) + EBookZipHelper.GetPageEntryName(EbookInfo.s_nPage);
				openChildModel( strPagePath, objEnvironmentInfo );
			}
			else
				openChildModel(strModelPath, objEnvironmentInfo);

			// This can be null when loading produced no document.
			return this.m_objChildDoc;
		}

	}

	public void clearChildDoc()
	{
		this.m_objChildDoc = null ;
	}


	public static LauncherApplication getInstance(){
		// The outer check avoids locking once the instance exists. The inner check stops two
		// threads that both saw null from creating two instances.
		if(uniqueInstance == null){
			synchronized (LauncherApplication.class){
				if(uniqueInstance == null){
					uniqueInstance = new LauncherApplication();
				}
			}
		}
		return uniqueInstance;
	}

}

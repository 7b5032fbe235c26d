/*
 * Reads and writes large field values (images, recordings, attachments and long text) for a
 * document's atoms through hand-built SQL, and builds the WHERE clauses that pick each atom's
 * record. Each loadSave method gets the database index, table and field from the atom, prefixes
 * the owner name for remote databases, and gets a WHERE clause from one of the getExternalWhere
 * overloads. It then either writes the atom's current value through DataService, as an UPDATE or a
 * blob write, or reads the field back and hands it to the atom or to its scroll's image table.
 * Picture atoms bound to a char field upload or download a file over HTTP and keep only a server
 * path in the column. initEndingAtomList collects, from every view, the atoms of the kinds these
 * methods handle.
 */
package com.bralador.pqbos.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.topebookatom.EBookMultiMediaAttrib;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.Recorder;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.PictureAttrib;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Holds the document, SQL model and key groups that all of its methods share; each data access
 * goes through DataService with the module key and local/remote flag of the atom's database index.
 */
public class DefaultAction {

    /**
     * Source of the context, the server address, atom lookup by variable name, the ordered atom
     * list and the view list.
     */
    protected LightJDoc m_objDoc;
    protected SQLModel m_objSQLModel;
    /**
     * Read only by getExternalWhere(String), which iterates it directly, so it must be non-null
     * before that overload runs.
     */
    protected ArrayList<DefaultKeyGroup> m_alDefaultKeyGroup;
    protected Context m_objContext;
    /**
     * Filled by initEndingAtomList, which only appends, so each further call adds the same atoms
     * again.
     */
    protected ArrayList<Atom> m_alEndingAtomList = new ArrayList<Atom>();
    /**
     * Set to true at the end of initEndingAtomList, recording that the list above has been built.
     */
    protected boolean m_bInitEndingAtom = false;


    /**
     * The context comes from the document at construction time, so objDoc must be non-null and its
     * context available here.
     */
    public DefaultAction(LightJDoc objDoc, SQLModel objSqlModel)
    {
        m_objDoc = objDoc;
        m_objContext = m_objDoc.getContext();
        m_objSQLModel = objSqlModel;
    }

    /**
     * Single-record variant: bSave true writes the atom's value to its bound column, false reads
     * the column into the atom. It returns false when the DB master or attrib is missing, when a
     * DataService call throws, or when a picture upload fails. It returns true when no table or
     * field is bound, or when the read or write went through. The attrib is cast to
     * InputScndAttrib, so atoms with any other non-null attrib class cannot use this method.
     */
    protected boolean loadSaveEndingImage(final Atom objAtom, boolean bSave) {

        InputScndAttrib theAttrib = (InputScndAttrib) objAtom.getAttrib();
        DBMaster dbMaster = objAtom.getDBMaster();
        if ((dbMaster == null) || (theAttrib == null)) {
            return false;
        }

        int dbIndex = theAttrib.getDBIndex();
        // A negative attrib index falls back to database 0, e.g. -1 becomes 0; this index picks
        // the connection, owner and module key below.
        dbIndex = (dbIndex > -1) ? dbIndex : 0;

        // The table name is the atom's getDBInfo entry for code 1. The column is the thumbnail
        // field for eBook atoms and the code 22 entry for all others.
        String tableName = objAtom.getDBInfo(1, false);
        boolean isEBook = objAtom instanceof EBookMultiMedia;
        String imageFieldName = "";
        if (isEBook) {
            imageFieldName = ((EBookMultiMediaAttrib) objAtom.getAttrib()).getThumbnailDBFieldName();
        } else {
            imageFieldName = objAtom.getDBInfo(22, false);
        }
        // With no bound table or column, nothing is read or written, yet the call counts as a
        // success.
        if (StringLib.isEmpty(tableName) || StringLib.isEmpty(imageFieldName))
            return true;
        // The WHERE clause comes from the document-wide overload, which joins the filters of
        // load-field atoms on this table with sub-table conditions.
        String externWhere = getExternalWhere(tableName, objAtom);
        String sql = "";
        boolean isLocalDB = m_objSQLModel.isLocalDB(dbIndex);

        // The owner prefix is added only for a remote database that has an owner, e.g. owner APP
        // and table ITEM give APP.ITEM; local tables stay bare.
        String ownerName = m_objSQLModel.getStateManager(dbIndex).getOwnerWithDBName(dbIndex);
        String finalTableName;
        if (isLocalDB || StringLib.isEmpty(ownerName)) {
            finalTableName = tableName;
        } else {
            finalTableName = ownerName + "." + tableName;
        }

        // This SELECT is used only by the load branch, which runs it through convertQuery and
        // atom-variable replacement first.
        sql = "SELECT " + imageFieldName + " FROM " + finalTableName;
        if (!StringLib.isEmpty(externWhere)) {
            sql += " WHERE " + externWhere;
        }

        // The module key for this database index goes with every DataService call below.
        String wasOwnerKey = m_objSQLModel.getModuleKey(dbIndex);
        boolean bSuccess = false;

        if (bSave) {
            // Saving converts only the WHERE part, because each UPDATE is assembled around it.
            String strQuery = m_objSQLModel.convertQuery(externWhere, objAtom.getDBIndex());
            strQuery = SqlQueryLib.replaceAtomVarName(strQuery, m_objDoc, false);

            // The value to store is chosen in order: Scan, PictureAtom, Recorder and SmartAttach
            // bytes come first, then any other atom with a text field is written as a string.
            // eBook atoms send a thumbnail only when a thumbnail field is named. Anything left
            // keeps byteImage null and has NULL written.
            byte[] byteImage = null;
            boolean bIsString = false;

            if (objAtom.isKindOf(Scan.class)) {
                byteImage = ((Scan) objAtom).getImageValue();

            } else if (objAtom.isKindOf(PictureAtom.class)) {
                byteImage = ((PictureAtom) objAtom).getImageValue();

            } else if (objAtom.isKindOf(Recorder.class)) {
                byteImage = ((Recorder) objAtom).getByteValue();

            } else if (objAtom.isKindOf(SmartAttach.class)) {
                byteImage = ((SmartAttach) objAtom).getByteValue();

            } else if (objAtom.getAttrib().getFieldTypeString().equals("text")) {
                bIsString = true;
            } else {
                if (objAtom.isKindOf(EBookMultiMedia.class)) {
                    if (!((EBookMultiMediaAttrib) objAtom.getAttrib()).getThumbnailDBFieldName().equals("")) {
                        byteImage = ((EBookMultiMediaofAtom) objAtom.getAtomView()).getThumbnailBitmap();
                    }
                }
            }

            try {
                // A picture bound to a char column stores a server path, not the image bytes; with
                // no image the column is set to NULL.
                if (objAtom.isKindOf(PictureAtom.class) && objAtom.getAttrib().getFieldTypeString().equals("char")) {
                    if (byteImage != null) {
                        // upload the picture file and store "directory/newName$originalName$size" in the field
                        String directory = "" + ((PictureAttrib) objAtom.getAttrib()).getPicturePath();
                        // The local file path comes from the picture control, e.g.
                        // /data/pics/photo.png gives originFileName photo.png and extension .png,
                        // with the dot kept.
                        String fullPath = ((PictureAtom) objAtom).getControl().getOriginPath();
                        String originFileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
                        String extension = fullPath.substring(fullPath.lastIndexOf("."));
                        // The new name is a timestamp plus the original extension. Pattern hh is
                        // the 12-hour clock, so morning and afternoon share hour values, and SSSS
                        // writes milliseconds as four digits, e.g. 0123.
                        String fileName = new SimpleDateFormat("yyyyMMddhhmmssSSSS", Locale.getDefault()).format(new Date()) + extension;

                        // The size is read before the upload, while the file still exists, e.g.
                        // directory pics, new name N.png, original photo.png and 2048 bytes give
                        // pics/N.png$photo.png$2048.
                        File uploadFile = new File(fullPath);
                        String serverPath = directory + "/" + fileName + "$" + originFileName + "$" + uploadFile.length();
                        // The upload URL gets Directory only when a picture path is set, then
                        // fileName and Kind=1.
                        fullPath = m_objDoc.getEnvironmentInfo().getServerAddress() + "/ups/UploadSimple.do?";
                        if (!directory.equals(""))
                            fullPath += "Directory=" + directory + "&";
                        fullPath += "fileName=" + fileName + "&";
                        fullPath += "Kind=1";

                        // The local file is deleted, and the column updated, only after the upload
                        // reports success; a failed upload returns false and leaves the row as it
                        // was.
                        if (((PictureAtom) objAtom).getControl().executeHttpFileAction(fullPath, fileName, uploadFile)) {
                            uploadFile.delete();
                            // Single quotes in the path are doubled, so it stays one SQL string
                            // literal.
                            sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = '" + serverPath.replace("'", "''") + "' WHERE " + strQuery;
                            DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                            bSuccess = true;
                        } else {
                            return false;
                        }
                    } else {
                        // No image bytes means the column is cleared.
                        sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = NULL" + " WHERE " + strQuery;
                        DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                        bSuccess = true;
                    }
                } else {
                    // Text values are taken through toString with quotes doubled, e.g. O'K is
                    // written as 'O''K'; the atom's value must be non-null here.
                    if (bIsString) {
                        String strValue = objAtom.getValue().toString();
                        if (strValue.contains("'"))
                            strValue = strValue.replace("'", "''");
                        sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = '" + strValue + "' WHERE " + strQuery;
                        DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                        bSuccess = true;
                    } else if (byteImage != null) {
                        // Binary values go through executeBlob with the table, column and
                        // converted WHERE, not through an SQL literal.
                        DataService.executeBlob(byteImage, imageFieldName, finalTableName, strQuery, "23", dbIndex, wasOwnerKey, isLocalDB);
                        bSuccess = true;
                    } else {
                        // Non-picture atoms without bytes, such as an eBook with no thumbnail
                        // field, have their column set to NULL.
                        sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = NULL" + " WHERE " + strQuery;
                        DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                        bSuccess = true;
                    }
                }
            } catch (PQDataServiceException e) {
                return false;
            } catch (PQRemoteException e) {
                return false;
            } catch (PQLocalDBException e) {
                return false;
            } catch (PQSessionTimeOutException e) {
                return false;
            }

            // The eBook server upload runs only after the database write has succeeded, since
            // every failure above has already returned.
            if (isEBook) {
                EBookMultiMediaAttrib eBookMultiMediaAttrib = (EBookMultiMediaAttrib) objAtom.getAttrib();
                if (eBookMultiMediaAttrib.isAutoUpLoad()) {
                    ((EBookMultiMedia) objAtom).serverUpload();
                }
            }

        } else {
            // Loading reads the whole SELECT built above, after SQL-model conversion and
            // atom-variable replacement.
            boolean bIsString = objAtom.getAttrib().getFieldTypeString().equals("text");

            String strQuery = m_objSQLModel.convertQuery(sql, objAtom.getDBIndex());
            strQuery = SqlQueryLib.replaceAtomVarName(strQuery, m_objDoc, false);

            Object objValue = null;
            try {
                // Text columns and char-bound pictures are read as a scalar (a stored path or
                // string); all other atoms are read as a blob.
                if (bIsString || (objAtom instanceof PictureAtom && objAtom.getAttrib().getFieldTypeString().equals("char"))) {
                    objValue = DataService.executeOpenScalarX(strQuery, "22", dbIndex, wasOwnerKey, isLocalDB);
                } else {
                    objValue = DataService.executeOpenBlob(strQuery, "22", dbIndex, wasOwnerKey, isLocalDB);
                }
                bSuccess = true;
            } catch (PQDataServiceException e) {
                return false;
            } catch (PQRemoteException e) {
                return false;
            } catch (PQLocalDBException e) {
                return false;
            } catch (PQSessionTimeOutException e) {
                return false;
            }

            // The result goes back by atom kind, checked in the same order as on save, and a null
            // result clears or empties the atom.
            if (objAtom.isKindOf(Scan.class)) {
                if (objValue != null) {
                    ((Scan) objAtom).setValue((byte[]) objValue);
                } else {
                    ((Scan) objAtom).clearEmptyImage();
                }
            } else if (objAtom.isKindOf(PictureAtom.class)) {
                // For a char-bound picture, the read value is the path written on save.
                if (objValue != null && objAtom.getAttrib().getFieldTypeString().equals("char")) {
                    String fileName = TypeX.toString(objValue);
                    if (!StringLib.isEmpty(fileName)) {
                        // the stored value is "path$originalName$size"; only the path is downloaded
                        if (fileName.contains("$"))
                            fileName = fileName.substring(0, fileName.indexOf("$"));

                        // The file is fetched through the download service, with the server path
                        // as FileName.
                        String fullPath = m_objDoc.getEnvironmentInfo().getServerAddress() + "/ups/Download.do?";
                        fullPath += "ServiceName=WebPictureAtom&";
                        fullPath += "FileName=" + fileName;

                        PictureAtom objPictureAtom = (PictureAtom) objAtom;
                        InputStream is = objPictureAtom.getControl().executeHttpFileGetAction(fullPath);
                        // A null stream leaves the picture as it was, and the method still returns
                        // true.
                        if (is != null) {
                            File theFile;
                            // The temp file is named after the atom's variable name with .jpg
                            // whatever the real type, and any earlier copy is deleted before
                            // writing.
                            String strFileName = FileLib.getTempPath() + "/" + objAtom.getVarName() + ".jpg";
                            try {
                                FileLib.deleteFile(new File(strFileName));
                                FileLib.writeFile(new File(strFileName), is);
                                theFile = new File(strFileName);
                                // An empty download is removed before its bytes are read.
                                if (theFile.length() == 0) {
                                    FileLib.deleteFile(new File(strFileName));
                                }
                                // The origin path is set on the view before the bytes go to the
                                // atom, so a later save re-uploads this temp file.
                                byte[] bytes = FileLib.getByteArray(theFile);
                                ((PictureofAtom) objAtom.getAtomView()).setOriginPath(strFileName);
                                ((PictureAtom) objAtom).setValue(bytes);
                            } catch (IOException e) {
                                // A failed file write clears the picture and reports failure.
                                objPictureAtom.clearEmptyImage();
                                return false;
                            }
                        }
                    } else {
                        ((PictureAtom) objAtom).clearEmptyImage();
                    }
                } else if (objValue instanceof byte[]) {
                    ((PictureAtom) objAtom).setValue((byte[]) objValue);
                } else {
                    ((PictureAtom) objAtom).clearEmptyImage();
                }
            } else if (objAtom.isKindOf(Recorder.class)) {
                // Recorder and SmartAttach take the raw bytes, or null, which empties them.
                if (objValue != null) {
                    ((Recorder) objAtom).setByteValue((byte[]) objValue);
                } else {
                    ((Recorder) objAtom).setByteValue(null);
                }

            } else if (objAtom.isKindOf(SmartAttach.class)) {
                if (objValue != null) {
                    ((SmartAttach) objAtom).setByteValue((byte[]) objValue);
                } else {
                    ((SmartAttach) objAtom).setByteValue(null);
                }

            } else {
                // Other atoms take the value as a String. When it is null, only Input atoms are
                // reset to an empty string; others keep what they held.
                if (objValue != null) {
                    objAtom.setValue((String) objValue);
                } else if (objAtom instanceof Input) {
                    objAtom.setValue("");
                }
            }
        }

        return bSuccess;
    }

    /**
     * Per-row variant for atoms inside a scroll: nRow picks the scroll row for the WHERE clause
     * and for the image slot. Unlike the single-record version, it loads first, takes its table
     * from the scroll's table statement, gives up with false when no WHERE clause can be built,
     * and reads pictures as scalars of any field type. Scan results go to the scroll's image
     * table, either directly or, for string values, through Glide.
     */
    protected boolean loadSaveEndingImage(final Atom objAtom, boolean bSave, final int nRow) {

        InputScndAttrib theAttrib = (InputScndAttrib) objAtom.getAttrib();
        DBMaster dbMaster = objAtom.getDBMaster();
        if ((dbMaster == null) || (theAttrib == null)) {
            return false;
        }

        int dbIndex = theAttrib.getDBIndex();
        // As in the single-record version, a negative index falls back to database 0.
        dbIndex = (dbIndex > -1) ? dbIndex : 0;

        String tableName = objAtom.getDBInfo(1, false);
        String imageFieldName = objAtom.getDBInfo(22, false);

        // inside a scroll atom the table comes from the scroll's table statement
        if (objAtom.getScrollAtom() != null) {
            // Inside a scroll, the table expression is the scroll's table statement, converted for
            // the SQL model and the DBMS and with atom variables replaced, so it may be more than
            // a bare name.
            String Scrollable_Query = objAtom.getDBMaster().getScrollTableStatement(objAtom);
            String tempQuery = SqlQueryLib.getDBMSQuery(m_objSQLModel.convertQuery(Scrollable_Query, dbIndex), m_objSQLModel, dbIndex);
            tableName = SqlQueryLib.replaceAtomVarName(tempQuery, m_objDoc, false);
        }

        // With no table or column, the scroll's image list is padded to its data row count. E.g. 2
        // entries and 5 rows add 3 maps, each mapping the variable name to null, and the call
        // returns true. This path reads getScrollAtom() and its control without a null check, so
        // it needs an ExtensionScrollofAtom control.
        if (StringLib.isEmpty(tableName) || StringLib.isEmpty(imageFieldName)) {
            // pad the scroll's image data with empty entries up to its data row count
            ArrayList alScrollImages = ((ExtensionScrollofAtom) objAtom.getScrollAtom().getControl()).getAlImageDatas();
            if (alScrollImages.size() < objAtom.getScrollAtom().getDataRowCount()) {
                for (int i = alScrollImages.size(); i < objAtom.getScrollAtom().getDataRowCount(); i++) {
                    HashMap imageMap = new HashMap();
                    imageMap.put(objAtom.getVarName(), null);
                    alScrollImages.add(imageMap);
                }
            }
            return true;
        }
        // The WHERE clause is built for row nRow from the scroll's binding values.
        String externWhere = getExternalWhere(objAtom, nRow);
        String strSQL = "";
        String sql = "";
        boolean isLocalDB = m_objSQLModel.isLocalDB(dbIndex);

        String ownerName = m_objSQLModel.getStateManager(dbIndex).getOwnerWithDBName(dbIndex);
        String finalTableName;
        // A table already starting with the owner name is left as it is, so APP.ITEM under owner
        // APP is not prefixed twice.
        if (isLocalDB || StringLib.isEmpty(ownerName) || tableName.startsWith(ownerName)) {
            finalTableName = tableName;
        } else {
            finalTableName = ownerName + "." + tableName;
        }

        strSQL = "SELECT " + imageFieldName + " FROM " + finalTableName;
        // An empty WHERE clause returns false rather than reading or writing every row of the
        // table.
        if (!StringLib.isEmpty(externWhere)) {
            sql += " WHERE " + m_objSQLModel.convertQuery(externWhere, objAtom.getDBIndex());
        } else {
            return false;
        }

        sql = strSQL + sql;
        // Variable replacement runs over the whole statement, including the table expression and
        // the converted WHERE.
        sql = SqlQueryLib.replaceAtomVarName(sql, m_objDoc, false);

        String wasOwnerKey = m_objSQLModel.getModuleKey(dbIndex);
        boolean bSuccess = false;

        // Load branch; the save branch below matches the single-record save except for the
        // row-specific WHERE clause.
        if (!bSave) {
            Object objValue;
            boolean bIsString = objAtom.getAttrib().getFieldTypeString().equals("text");
            try {
                // Every PictureAtom is read as a scalar here, whatever its field type; other
                // non-text atoms are read as blobs.
                if (bIsString || (objAtom instanceof PictureAtom)) {
                    objValue = DataService.executeOpenScalarX(sql, "22", dbIndex, wasOwnerKey, isLocalDB);
                } else {
                    objValue = DataService.executeOpenBlob(sql, "22", dbIndex, wasOwnerKey, isLocalDB);
                }
                bSuccess = true;
            } catch (PQDataServiceException e) {
                bSuccess = false;
                return bSuccess;
            } catch (PQRemoteException e) {
                bSuccess = false;
                return bSuccess;
            } catch (PQLocalDBException e) {
                // Only local-database errors are shown to the user before failing; the others fail
                // silently.
                DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
                bSuccess = false;
                return bSuccess;
            } catch (PQSessionTimeOutException e) {
                bSuccess = false;
                return bSuccess;
            }

            if (objAtom.isKindOf(Scan.class)) {
                //1.이미지 데이터가 byte[]일 경우
                if (objValue instanceof byte[]) {
                    // Byte results go both into the ExtensionScroll image table at nRow and into
                    // the Scan atom's per-row value, with the query that produced them.
                    byte[] bytes = (byte[]) objValue;

                    //ScrollAtom(ExtensionScroll 등)에 이미지데이터를 저장할 변수를 만든다
                    final Scrollable docScroll = objAtom.getScrollAtom();
                    if (docScroll != null && docScroll instanceof ExtensionScrollAtom) {
                        ((ExtensionScrollofAtom)docScroll.getAtomView()).setImageTable(bytes,nRow,objAtom.getVarName());
                    }

                    ((Scan) objAtom).setValue(bytes, nRow, sql);

                } else if (objValue instanceof String) {
                    // the value is an image URI; load it through Glide
                    int width = objAtom.getRect().getWidth();
                    int height = objAtom.getRect().getHeight();
                    Uri uri = null;
                    try {
                        uri = Uri.parse((String) objValue);
                        // Glide's blocking get throws when called on the main thread; such
                        // exceptions reach the generic catch, which loads the same URI
                        // asynchronously.
                        byte[] result = Glide.with(m_objContext).load(uri).asBitmap().toBytes().into(width, height).get(); //파일 읽기

                        if (result != null) {
                            final ExtensionScrollAtom docScroll = (ExtensionScrollAtom) objAtom.getScrollAtom();
                            if (docScroll != null) {
                                ((ExtensionScrollofAtom) docScroll.getAtomView()).setImageTable(result,nRow,objAtom.getVarName());
                            }
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // fall back to loading the bitmap asynchronously
                        if (uri != null) {
                            // In the asynchronous fallback the method has already returned. The
                            // callback later compresses the bitmap to JPEG at quality 100 and
                            // stores it in the image table for nRow, but it does not set the Scan
                            // atom's own value.
                            Glide.with(m_objContext).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                    byte[] bytes = stream.toByteArray();

                                    final ExtensionScrollAtom docScroll = (ExtensionScrollAtom) objAtom.getScrollAtom();
                                    if (docScroll != null) {
                                        ((ExtensionScrollofAtom) docScroll.getAtomView()).setImageTable(bytes,nRow,objAtom.getVarName());
                                    }
                                }
                            });
                        }
                    }
                }
                //2.이미지 데이터 없을 경우 clearEmptyImage
                else {
                    ((Scan) objAtom).clearEmptyImage();
                }
            } else if (objAtom.isKindOf(Recorder.class)) {
                // Non-Scan atoms are filled the same way as in the single-record load.
                if (objValue != null) {
                    ((Recorder) objAtom).setByteValue((byte[]) objValue);
                } else {
                    ((Recorder) objAtom).setByteValue(null);
                }

            } else if (objAtom.isKindOf(SmartAttach.class)) {
                if (objValue != null) {
                    ((SmartAttach) objAtom).setByteValue((byte[]) objValue);
                } else {
                    ((SmartAttach) objAtom).setByteValue(null);
                }

            } else {
                if (objValue != null) {
                    objAtom.setValue((String) objValue);
                } else if (objAtom instanceof Input) {
                    objAtom.setValue("");
                }
            }
        } else {
            // Save branch: the same value choice, picture upload and UPDATE rules as
            // loadSaveEndingImage(Atom, boolean), limited by this row's WHERE clause.
            String strQuery = m_objSQLModel.convertQuery(externWhere, objAtom.getDBIndex());
            strQuery = SqlQueryLib.replaceAtomVarName(strQuery, m_objDoc, false);

            byte[] byteImage = null;
            boolean bIsString = false;

            if (objAtom.isKindOf(Scan.class)) {
                byteImage = ((Scan) objAtom).getImageValue();

            } else if (objAtom.isKindOf(PictureAtom.class)) {
                byteImage = ((PictureAtom) objAtom).getImageValue();

            } else if (objAtom.isKindOf(Recorder.class)) {
                byteImage = ((Recorder) objAtom).getByteValue();

            } else if (objAtom.isKindOf(SmartAttach.class)) {
                byteImage = ((SmartAttach) objAtom).getByteValue();

            } else if (objAtom.getAttrib().getFieldTypeString().equals("text")) {
                bIsString = true;
            } else {
                if (objAtom.isKindOf(EBookMultiMedia.class)) {
                    if (!((EBookMultiMediaAttrib) objAtom.getAttrib()).getThumbnailDBFieldName().equals("")) {
                        byteImage = ((EBookMultiMediaofAtom) objAtom.getAtomView()).getThumbnailBitmap();
                    }
                }
            }

            try {
                if (objAtom.isKindOf(PictureAtom.class) && objAtom.getAttrib().getFieldTypeString().equals("char")) {
                    // The picture is uploaded under a timestamp name and the column stores
                    // directory/name$original$size, as in the single-record save.
                    if (byteImage != null) {
                        // upload the picture file and store "directory/newName$originalName$size" in the field
                        String directory = "" + ((PictureAttrib) objAtom.getAttrib()).getPicturePath();
                        String fullPath = ((PictureAtom) objAtom).getControl().getOriginPath();
                        String originFileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
                        String extension = fullPath.substring(fullPath.lastIndexOf("."));
                        String fileName = new SimpleDateFormat("yyyyMMddhhmmssSSSS", Locale.getDefault()).format(new Date()) + extension;

                        File uploadFile = new File(fullPath);
                        String serverPath = directory + "/" + fileName + "$" + originFileName + "$" + uploadFile.length();
                        fullPath = m_objDoc.getEnvironmentInfo().getServerAddress() + "/ups/UploadSimple.do?";
                        if (!directory.equals(""))
                            fullPath += "Directory=" + directory + "&";
                        fullPath += "fileName=" + fileName + "&";
                        fullPath += "Kind=1";

                        // As in the single-record save, the local file is deleted and the column
                        // updated only after a successful upload.
                        if (((PictureAtom) objAtom).getControl().executeHttpFileAction(fullPath, fileName, uploadFile)) {
                            uploadFile.delete();
                            sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = '" + serverPath.replace("'", "''") + "' WHERE " + strQuery;
                            DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                            bSuccess = true;
                        } else {
                            return false;
                        }
                    } else {
                        sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = NULL" + " WHERE " + strQuery;
                        DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                        bSuccess = true;
                    }
                } else {
                    if (bIsString) {
                        String strValue = objAtom.getValue().toString();
                        if (strValue.contains("'"))
                            strValue = strValue.replace("'", "''");
                        sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = '" + strValue + "' WHERE " + strQuery;
                        DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                        bSuccess = true;
                    } else if (byteImage != null) {
                        DataService.executeBlob(byteImage, imageFieldName, finalTableName, strQuery, "23", dbIndex, wasOwnerKey, isLocalDB);
                        bSuccess = true;
                    } else {
                        sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = NULL" + " WHERE " + strQuery;
                        DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                        bSuccess = true;
                    }
                }
            } catch (PQDataServiceException e) {
                return false;
            } catch (PQRemoteException e) {
                return false;
            } catch (PQLocalDBException e) {
                return false;
            } catch (PQSessionTimeOutException e) {
                return false;
            }
        }

        return bSuccess;
    }

    /**
     * Row variant for extension scrolls. arUpdateRow[0] is the slot used for the Scan image and
     * the image table, and arUpdateRow[1] - 1 is the row used for the WHERE clause. E.g. {3, 4}
     * uses slot 3 and the keys of row 3, so the array needs at least two entries. The table is the
     * atom's own, not the scroll's statement.
     */
    protected boolean loadSaveExtensionEndingImage(final Atom objAtom, boolean bSave, final Integer[] arUpdateRow) {

        InputScndAttrib theAttrib = (InputScndAttrib) objAtom.getAttrib();
        DBMaster dbMaster = objAtom.getDBMaster();
        if ((dbMaster == null) || (theAttrib == null)) {
            return false;
        }

        int dbIndex = theAttrib.getDBIndex();
        dbIndex = (dbIndex > -1) ? dbIndex : 0;

        String tableName = objAtom.getDBInfo(1, false);
        String imageFieldName = objAtom.getDBInfo(22, false);
        // Unbound atoms count as handled, as in the other variants.
        if (StringLib.isEmpty(tableName) || StringLib.isEmpty(imageFieldName))
            return true;
        String externWhere = getExternalWhere(objAtom, arUpdateRow[1] - 1);
        String sql = "";
        boolean isLocalDB = m_objSQLModel.isLocalDB(dbIndex);

        String ownerName = m_objSQLModel.getStateManager(dbIndex).getOwnerWithDBName(dbIndex);
        String finalTableName;
        // Unlike the per-row variant, there is no check for an owner prefix already present in the
        // table name.
        if (isLocalDB || StringLib.isEmpty(ownerName)) {
            finalTableName = tableName;
        } else {
            finalTableName = ownerName + "." + tableName;
        }

        sql = "SELECT " + imageFieldName + " FROM " + finalTableName;
        // Without a row condition nothing is read or written, and false is returned.
        if (StringLib.isEmpty(externWhere)) {
            return false;
        }

        String strQuery = m_objSQLModel.convertQuery(externWhere, objAtom.getDBIndex());
        strQuery = SqlQueryLib.replaceAtomVarName(strQuery, m_objDoc, false);

        sql += " WHERE " + strQuery;
        String wasOwnerKey = m_objSQLModel.getModuleKey(dbIndex);
        boolean bSuccess = false;
        byte[] byteImage = null;

        if (bSave) {
            // Scan images are taken for slot arUpdateRow[0]; the other kinds supply a single
            // value.
            if (objAtom.isKindOf(Scan.class)) {
                byteImage = ((Scan) objAtom).getImageValue(arUpdateRow[0]);

            } else if (objAtom.isKindOf(PictureAtom.class)) {
                byteImage = ((PictureAtom) objAtom).getImageValue();

            } else if (objAtom.isKindOf(Recorder.class)) {
                byteImage = ((Recorder) objAtom).getByteValue();

            } else if (objAtom.isKindOf(SmartAttach.class)) {
                byteImage = ((SmartAttach) objAtom).getByteValue();
            }

            try {
                // PictureAtom bytes are not written by this method, yet the call reports success;
                // other non-null bytes go through executeBlob.
                if (byteImage != null) {
                    if (!objAtom.isKindOf(PictureAtom.class)) {
                        DataService.executeBlob(byteImage, imageFieldName, finalTableName, strQuery, "23", dbIndex, wasOwnerKey, isLocalDB);
                    }
                    bSuccess = true;
                } else {
                    // Any atom without bytes, including text atoms, has its column set to NULL.
                    sql = "UPDATE " + finalTableName + " SET " + imageFieldName + " = NULL" + " WHERE " + strQuery;
                    DataService.executeSQL(sql, "23", dbIndex, wasOwnerKey, isLocalDB);
                    bSuccess = true;
                }
            } catch (PQDataServiceException e) {
                bSuccess = false;
            } catch (PQRemoteException e) {
                bSuccess = false;
            } catch (PQLocalDBException e) {
                bSuccess = false;
            } catch (PQSessionTimeOutException e) {
                bSuccess = false;
            }
        } else {
            Object objValue;
            try {
                // Char columns are read as a scalar, which may be a URI string; everything else is
                // read as a blob.
                if (objAtom.getAttrib().getFieldTypeString().equals("char")) {
                    objValue = DataService.executeOpenScalarX(sql, "22", dbIndex, wasOwnerKey, isLocalDB);
                } else {
                    objValue = DataService.executeOpenBlob(sql, "22", dbIndex, wasOwnerKey, isLocalDB);
                }
                bSuccess = true;
            } catch (PQDataServiceException e) {
                bSuccess = false;
                return bSuccess;
            } catch (PQRemoteException e) {
                bSuccess = false;
                return bSuccess;
            } catch (PQLocalDBException e) {
                bSuccess = false;
                return bSuccess;
            } catch (PQSessionTimeOutException e) {
                bSuccess = false;
                return bSuccess;
            }

            if (objAtom.isKindOf(Scan.class)) {

                if (objValue instanceof byte[]) {

                    byte[] bytes = (byte[]) objValue;

                    //ScrollAtom(ExtensionScroll 등)에 이미지데이터를 저장할 변수를 만든다
                    final Scrollable docScroll = objAtom.getScrollAtom();
                    // Inside an ExtensionScroll, the bytes go only to its image table at slot
                    // arUpdateRow[0]; otherwise they go to the Scan atom's per-row value.
                    if (docScroll != null && docScroll instanceof ExtensionScrollAtom) {
                        ((ExtensionScrollofAtom)docScroll.getAtomView()).setImageTable(bytes,arUpdateRow[0],objAtom.getVarName());
                    } else {
                        ((Scan) objAtom).setValue(bytes, arUpdateRow[0], sql);
                    }

                } else if (objValue instanceof String) {
                    // the value is an image URI; load it through Glide
                    int width = objAtom.getRect().getWidth();
                    int height = objAtom.getRect().getHeight();
                    Uri uri = null;
                    try {
                        // As in the per-row variant, the URI is fetched synchronously, with an
                        // asynchronous Glide load as the fallback.
                        uri = Uri.parse((String) objValue);

                        byte[] result = Glide
                                .with(m_objContext)
                                .load(uri)
                                .asBitmap()
                                .toBytes()
                                .into(width, height)
                                .get(); //파일 읽기

                        if (result != null) {
                            final ExtensionScrollAtom docScroll = (ExtensionScrollAtom) objAtom.getScrollAtom();
                            if (docScroll != null) {
                                ((ExtensionScrollofAtom)docScroll.getAtomView()).setImageTable(result,arUpdateRow[0],objAtom.getVarName());
                            }
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // fall back to loading the bitmap asynchronously
                        if (uri != null) {
                            Glide
                                    .with(m_objContext)
                                    .load(uri)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                            byte[] bytes = stream.toByteArray();

                                            // The callback runs after the method has returned and
                                            // stores the JPEG bytes at slot arUpdateRow[0].
                                            final ExtensionScrollAtom docScroll = (ExtensionScrollAtom) objAtom.getScrollAtom();
                                            if (docScroll != null) {
                                                ((ExtensionScrollofAtom)docScroll.getAtomView()).setImageTable(bytes,arUpdateRow[0],objAtom.getVarName());
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    //objValue 가 null 일 때.
                    ((Scan) objAtom).clearEmptyImage();

                    //ScrollAtom(ExtensionScroll 등)에 이미지데이터 없음을 저장할 변수를 만든다
                    final Scrollable docScroll = objAtom.getScrollAtom();
                    if (docScroll != null && docScroll instanceof ExtensionScrollAtom) {
                        ExtensionScrollAttrib docScrollAttrib = (ExtensionScrollAttrib) docScroll.getAttrib();
                        ArrayList alScrollImages = ((ExtensionScrollofAtom)docScroll.getControl()).getAlImageDatas();
                        if (alScrollImages.size() == 0) {
                            for (int i = 0; i<docScrollAttrib.getAllRow()*docScrollAttrib.getEntireColumn(); i++) {
                                HashMap imageMap = new HashMap();
                                alScrollImages.add(imageMap);
                            }
                        }
                    }
                    return true;
                }

            } else if (objAtom.isKindOf(PictureAtom.class)) {
                // Loaded values are not applied to PictureAtom here; the call just reports
                // success.
                return true;

            } else if (objAtom.isKindOf(Recorder.class)) {
                if (objValue != null) {
                    ((Recorder) objAtom).setByteValue((byte[]) objValue);
                } else {
                    ((Recorder) objAtom).setByteValue(null);
                }

            } else if (objAtom.isKindOf(SmartAttach.class)) {
                if (objValue != null) {
                    ((SmartAttach) objAtom).setByteValue((byte[]) objValue);
                } else {
                    ((SmartAttach) objAtom).setByteValue(null);
                }
            }
            // After a successful query the load branch always returns true; only the save branch
            // reaches the final return.
            return true;
        }

        return bSuccess;
    }


    /**
     * For each relation-field atom of the scroll, it removes a resource string from the variable
     * name, finds the document atom with the resulting name, and appends an equality on that
     * atom's field. E.g. table T, field CODE and value O'K give " AND T.CODE = 'O''K'".
     * String.valueOf turns a null value into the text null, and the lookup must find an atom.
     */
    private String convertScrollRealationQueryString(String strTable, String strWhere, Scrollable objScroll) {
        CObArray alKeyInfo = objScroll.getRelationFieldAtomList();
        for (int i = 0; i < alKeyInfo.getCount(); i++) {
            Atom objAtom = (Atom) alKeyInfo.get(i);
            String _seqvarname = objAtom.getVarName();
            if (_seqvarname.contains(m_objContext.getString(R.string.msg_defaultaction_1))) _seqvarname = _seqvarname.replace(m_objContext.getString(R.string.msg_defaultaction_1), "");

            Atom objatom = m_objDoc.getAtomByVarName(_seqvarname);

            strWhere += " AND " + strTable + "." + objatom.getFieldName() + " = '" + String.valueOf(objatom.getValue()).replace("'", "''") + "'";
        }

        return strWhere;
    }

    // where clause for one row of the scroll holding the atom
    public String getExternalWhere(Atom objAtom, int nRow) {
        // The scroll's WHERE statement is wrapped in parentheses unless it already starts with
        // one, e.g. A=1 OR B=2 becomes (A=1 OR B=2), so the appended AND conditions apply to the
        // whole clause.
        String strWhere = objAtom.getDBMaster().getScrollWhereStatement(objAtom);
        if (!StringLib.isEmpty(strWhere) && strWhere.indexOf("(") != 0) {
            strWhere = String.format("(%s)", strWhere);
        }

        CMapStringToString tableAliasMap = null;
        Scrollable docScroll = objAtom.getScrollAtom();
        if (docScroll != null) {
            // The table alias map comes from the scroll's query manager for code 3 at the scroll's
            // SQL index; it stays null when there is no manager.
            DocQueryMgr objQueryMgr = docScroll.getDBMaster().getAtSQLManager(3, docScroll.getSQLIndex());
            if (objQueryMgr != null) {
                tableAliasMap = objQueryMgr.getTableAliasMap();
            }

            ArrayList<Atom> keyAtoms = docScroll.getBindedAtoms();
            String strCondition = "";
            if (keyAtoms != null) {
                for (Atom keyAtom : keyAtoms) {
                    // Only load-field binding atoms give key conditions.
                    if (!keyAtom.isLoadField()) continue;

                    // For scrolls other than ExtensionScrollAtom, a missing row is created in the
                    // view before it is read, so this call can change the view.
                    if (!docScroll.getControl().isRowExist(nRow) && !(docScroll instanceof ExtensionScrollAtom)) {
                        docScroll.getControl().addScrollViewItem(docScroll.getBindedAtoms(), nRow);
                    }
                    String value = docScroll.getValue(nRow, keyAtom.getVarName());
                    // Empty key values and atoms without a table or column are skipped.
                    if (StringLib.isEmpty(value)) continue;

                    String theTableName = keyAtom.getDBInfo(1, false);
                    String theFieldName = keyAtom.getDBInfo(22, false);
                    if (StringLib.isEmpty(theTableName) || StringLib.isEmpty(theFieldName)) continue;

                    // with two or more tables in the scroll query, use the table alias
                    if (tableAliasMap != null && 2 <= tableAliasMap.size() && tableAliasMap.containsKey(theTableName)) {
                        theTableName = tableAliasMap.get(theTableName).toString();
                    }

                    // Char fields are always quoted. Other types go through toSqlValue, so a
                    // non-numeric value is still quoted.
                    if (keyAtom.getAttrib().getFieldTypeString().equals("char")) {
                        strCondition = String.format("%s%s.%s = '%s'", "", theTableName, theFieldName, value.replace("'", "''"));
                    } else {
                        strCondition = String.format("%s%s.%s = %s", "", theTableName, theFieldName, toSqlValue(value));
                    }

                    // Conditions are joined with AND after any scroll statement.
                    if (StringLib.isEmpty(strWhere)) {
                        strWhere = strWhere + strCondition;
                    } else {
                        strWhere = strWhere + " AND " + strCondition;
                    }
                }
            }

            // without a key condition, match the scroll's own field against the row number
            if (strCondition.isEmpty()) {
                String theTableName = docScroll.getDBInfo(1, false);
                String theFieldName = docScroll.getDBInfo(22, false);
                if (!StringLib.isEmpty(theTableName) && !StringLib.isEmpty(theFieldName)) {
                    String rowCondition;
                    if (docScroll.getAttrib().getFieldTypeString().equals("char")) {
                        rowCondition = String.format("%s%s.%s = '%s'", "", theTableName, theFieldName, nRow + 1);
                    } else {
                        rowCondition = String.format("%s%s.%s = %s", "", theTableName, theFieldName, nRow + 1);
                    }

                    if (StringLib.isEmpty(strWhere)) {
                        strWhere = strWhere + rowCondition;
                    } else {
                        strWhere = strWhere + " AND " + rowCondition;
                    }
                }
            }
        }
        // The result may be empty when the atom has no scroll statement and nothing applies.
        return strWhere;
    }

    // where clause of the read query of the default key group for the table
    protected String getExternalWhere(String strTable) {
        strTable = StringLib.trimEnd(strTable);

        if (StringLib.isEmpty(strTable)) return "";

        String strWhere = "";
        int indexOf = strTable.lastIndexOf('.');
        if (-1 < indexOf) strTable = strTable.substring(indexOf+1);
        DocQueryMgr objQueryMgr;

        for (DefaultKeyGroup objGroup : m_alDefaultKeyGroup) {
            if (!objGroup.getTableName().equals(strTable)) {
                continue;
            }
            Atom objDocAtom = objGroup.getDefaultKeyAtom().get(0);
            int theIdx = objDocAtom.getSQLIndex();
            theIdx = (theIdx < 0) ? objDocAtom.getSQLIndexRaw() : theIdx;
            objQueryMgr = objDocAtom.getDBMaster().getAtSQLManager(3, theIdx);
            if (objQueryMgr != null)
                strWhere = objQueryMgr.getWhereForSelect();
            // The search stops at the first matching group even when its query manager is null.
            break;
        }
        return strWhere;
    }

    /**
     * Builds the save WHERE clause for a table from every DB I/O atom in document order. A
     * load-field atom on the same table, compared without case, adds its equality filter. Any
     * other atom whose attrib is exactly InputScndAttrib and has a different sub table adds a
     * subField=value condition. Field indexes are always looked up in objSaveAtom's DB master, not
     * in each atom's own.
     */
    public String getExternalWhere(String strTable, final Atom objSaveAtom) {
        strTable = StringLib.trimEnd(strTable);

        if (StringLib.isEmpty(strTable)) return "";

        String strWhere = "";
        int indexOf = strTable.lastIndexOf('.');
        if (-1 < indexOf) strTable = strTable.substring(indexOf+1);

        for (Atom objAtom : m_objDoc.getOrderAtom()) {
            if (!objAtom.isDBIO()) continue;

            int fieldIdx = objAtom.getFieldIndex();
            DBMaster dbMaster = objSaveAtom.getDBMaster();
            // A load-field atom on this table adds its filter once; a filter text already
            // contained in the clause is not repeated. The atom is then done, while load-field
            // atoms on other tables fall through to the sub-table check.
            if  (objAtom.isLoadField()) {
                final String theTableName = dbMaster.getDBInfo(1, fieldIdx, false).trim();
                if(theTableName.length() > 0 && theTableName.equalsIgnoreCase(strTable)) {
                    String filter = dbMaster.getFilter(fieldIdx, "==");
                    if (filter.length() > 0 && -1 >= strWhere.indexOf(filter)) {
                        // Conditions join with AND, e.g. A=1 then B=2 give A=1 AND B=2.
                        if(strWhere.length() > 0)	strWhere += " AND ";
                        strWhere += filter;
                    }
                    continue;
                }
            }

            InputScndAttrib objAttrib = (InputScndAttrib) objAtom.getAttrib(false);
            if (objAttrib == null) continue;

            // The exact class comparison excludes subclasses of InputScndAttrib from sub-table
            // conditions.
            Class attribClass = objAttrib.getClass();
            if (InputScndAttrib.class != attribClass) continue;

            // only atoms whose sub table differs from the given table add a sub field condition
            String strSubTableName = objAttrib.getSubTableName(0).trim();
            if (strSubTableName.length() == 0 || strSubTableName.equalsIgnoreCase(strTable)) continue;

            // Sub-table atoms with an empty code 25 entry are skipped; the value is written
            // unquoted after the sub field name.
            final String subFieldName = dbMaster.getDBInfo(25, fieldIdx, false).trim();
            if (subFieldName.length() == 0) continue;

            String strCondition = objAttrib.getSubFieldName(0) + "=" + subFieldName;

            if(strCondition.length() > 0) {
                if(strWhere.length() > 0)	strWhere += " AND ";
                strWhere += strCondition;
            }
        }

        return strWhere;
    }
    // numbers are written as they are, any other value as a quoted string literal
    private static String toSqlValue(String value) {
        String trimmed = value.trim();
        if (trimmed.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
            return trimmed;
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Scans the entries in HashMap iteration order and returns the first key whose value equals
     * the given one; null values match each other through Objects.equals. With repeated values,
     * which key is returned is unspecified, and null means no match or a null key.
     */
    private static <T, E> T  getKeyByValue(HashMap<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Row WHERE built only from the scroll's binding atoms. Values are read under each atom's
     * proper variable name for nRowIndex, and the given table name is used for every condition,
     * without aliases or a row fallback. It returns empty when the atom is outside a scroll, and
     * the binding list must be non-null, since it is iterated directly.
     */
    public String getExternalWhere(String tableName, final Atom objSaveAtom, int nRowIndex) {
        tableName = StringLib.trimEnd(tableName);

        if (StringLib.isEmpty(tableName)) return "";

        String strWhere = "";
        int indexOf = tableName.lastIndexOf('.');
        // A schema prefix is dropped, e.g. APP.ITEM gives ITEM.KEY = ... conditions.
        if (-1 < indexOf) tableName = tableName.substring(indexOf+1);

        Scrollable docScroll = objSaveAtom.getScrollAtom();
        if (docScroll == null)
            return strWhere;


        ArrayList<Atom> keyAtoms = docScroll.getBindedAtoms();
        for(Atom objAtom : keyAtoms) {
            if(objAtom.isDBIO() == false) continue;

            if(objAtom.isLoadField()) {
                String value = docScroll.getValue(nRowIndex, objAtom.getAttrib().getProperVar());
                // Empty values and atoms without a column add no condition.
                if (StringLib.isEmpty(value)) continue;

                final String theFieldName = objAtom.getDBInfo(22, false);

                tableName = tableName.trim();
                if(StringLib.isEmpty(tableName) || StringLib.isEmpty(theFieldName)) {
                    continue;
                }


                String strCondition = "";

                // Char fields are quoted with quotes doubled; other types go through toSqlValue.
                if(objAtom.getAttrib().getFieldTypeString().equals("char") == true) {
                    strCondition = String.format("%s.%s = '%s'", tableName, theFieldName, value.replace("'", "''"));
                }
                else {
                    strCondition = String.format("%s.%s = %s", tableName, theFieldName, toSqlValue(value));
                }

                if(strCondition.length() > 0) {
                    if(strWhere.length() > 0)	strWhere += " AND ";
                    strWhere += strCondition;
                }
            }
        }
        return strWhere;
    }

    /**
     * Goes through every view of the document and keeps the atoms that the load and save methods
     * handle: Scan, PictureAtom, Recorder, SmartAttach, any text-field atom, and eBook atoms that
     * name a thumbnail field. Each view must be a LightDMTView, and each atom in its list is
     * checked in that order.
     */
    protected void initEndingAtomList() {
        CObArray viewList = m_objDoc.getViewList();
        for (int i = 0; i < viewList.size(); i++) {
            LightDMTView dmtView = (LightDMTView) viewList.get(i);

            for (Atom objAtom : (Iterable<Atom>) dmtView.getAtomList()) {
                if (objAtom.isKindOf(Scan.class)) {
                    m_alEndingAtomList.add(objAtom);
                } else if (objAtom.isKindOf(PictureAtom.class)) {
                    m_alEndingAtomList.add(objAtom);
                } else if (objAtom.isKindOf(Recorder.class)) {
                    m_alEndingAtomList.add(objAtom);
                } else if (objAtom.isKindOf(SmartAttach.class)) {
                    m_alEndingAtomList.add(objAtom);
                } else if (objAtom.getAttrib().getFieldTypeString().equals("text")) {
                    m_alEndingAtomList.add(objAtom);
                } else {
                    if (objAtom instanceof EBookMultiMedia) {
                        if (!((EBookMultiMediaAttrib) objAtom.getAttrib()).getThumbnailDBFieldName().equals("")) {
                            m_alEndingAtomList.add(objAtom);
                        }
                    }
                }
            }
        }
        // The flag is set only after all views are scanned, so an exception part way through
        // leaves it false with a partly filled list.
        m_bInitEndingAtom = true;
    }
}

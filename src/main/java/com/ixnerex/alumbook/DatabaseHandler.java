/*
 * Stores downloaded newsletter file paths and chat messages in a local SQLite database named
 * "news", and reads them back as lists of plain objects. SQLiteOpenHelper builds both tables in
 * onCreate the first time getWritableDatabase is called, and every write and read method here goes
 * through that call. Messages enter through Addmessage or Addmessage1, which first copy any
 * attached picture to external storage as PNG. The update methods then change messages, keyed on
 * either the time or the msgid column. The Get_ methods rebuild the shared messageList or
 * contact_list on each call and close the database when they finish.
 */
package com.ixnerex.alumbook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run on the next open of a database
     * stored at version 1.
     */
    private static final int DATABASE_VERSION = 1;
    private final ArrayList<Pojo> contact_list = new ArrayList<>();
    /**
     * Shared by all five message readers: each one clears and refills this same list, so the list
     * a caller got from one reader is emptied and replaced when any reader runs again.
     */
    private final ArrayList<MessagePojo> messageList = new ArrayList<>();

    public static final String DATA_BASE_NAME = "news";
    public static final String TABLE_NEWSLETTER = "newsletter";
    public static final String KEY_id = "id";
    /**
     * These column-name fields are static but not final, so the SQL built in onCreate and in every
     * query uses whatever value they hold at call time.
     */
    public static String filePath = "filepath";

    public static final String TABLE_MESSAGE = "message_table";
    public static String msg_key_id = "msg_key_id";
    public static String from_id = "from_id";
    public static String to_id = "to_id";
    public static String msg_id = "msgid";
    public static String message = "message";
    public static String uni_id = "unique_id";
    public static String time = "time";
    public static String image = "image";
    public static String timenew = "timenew";
    public static String imagestatus = "imagestatus";
    public static String date = "date";
    public static String webLink = "weblink";
    public static String webtitle = "webtitle";
    public static String webdesc = "webdesc";
    public static String webimage = "webimage";
    public static String hasLink = "haslink";
    public static String imagePath = "imagePath";

    public DatabaseHandler(Context context) {
        // Nothing is opened here; the database file and its tables are only made when
        // getWritableDatabase is first called.
        super(context, DATA_BASE_NAME, null, DATABASE_VERSION);
        Log.v("LOGCAT", "dbCreated");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Created without IF NOT EXISTS, which holds because onCreate runs only for a new database
        // and onUpgrade drops this table before calling it.
        String CREATE_CONTACT_TABLE = "CREATE TABLE " + TABLE_NEWSLETTER
                + "(" + KEY_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + filePath + " TEXT" + ")";

        // Cursor indices used by the readers follow this column order: 0 msg_key_id, 1 from_id, 2
        // to_id, 3 msgid, 4 message, 5 unique_id, 6 time, 7 image, 8 timenew, 9 imagestatus, 10
        // date, 11 weblink, 12 webtitle, 13 webdesc, 14 webimage, 15 haslink, 16 imagePath.
        String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE
                + "(" + msg_key_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + from_id + " TEXT,"
                + to_id + " TEXT,"
                + msg_id + " TEXT,"
                + message + " TEXT,"
                + uni_id + " TEXT,"
                + time + " TEXT,"
                + image + " TEXT,"
                + timenew + " CURRENT_TIME,"
                + imagestatus + " TEXT,"
                + date + " CURRENT_DATE,"
                + webLink + " TEXT,"
                + webtitle + " TEXT,"
                + webdesc + " TEXT,"
                + webimage + " TEXT,"
                + hasLink + " TEXT,"
                + imagePath + " TEXT" + ")";

        // SQLiteOpenHelper runs onCreate inside a transaction, so if either statement throws,
        // neither table is kept.
        db.execSQL(CREATE_CONTACT_TABLE);
        db.execSQL(CREATE_MESSAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the newsletter table is dropped before onCreate runs. message_table and its rows
        // are kept; onCreate creates it only if it does not exist.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWSLETTER);
        onCreate(db);
    }

    /**
     * Inserts one row holding only the path; id comes from AUTOINCREMENT, and the same path given
     * twice is stored as two rows.
     */
    public void Addpath(String downloadpath){
        System.out.println("downloadPath:"+downloadpath);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(filePath, downloadpath);
        // insert reports failure by returning -1 rather than throwing, and that value is dropped
        // here.
        db.insert(TABLE_NEWSLETTER,null,values);
    }

    /*Update Messages*/
    public void update_byID(String msgID, String iddPro, String msg_time,String value){
        System.out.println("iddPro:"+iddPro);
        System.out.println("S1233434:"+msgID + ", "+ msg_time);

        // Every row whose time column equals msg_time is rewritten: msgid takes msgID, timenew
        // takes iddPro and date takes value. If several messages share that time string, all of
        // them change; if none match, nothing changes.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(msg_id, msgID);
        values.put(timenew, iddPro);
        values.put(date, value);

        String strSQL = time + "=?";

        // msg_time is bound as an argument, so its characters are never parsed as SQL.
        db.update(TABLE_MESSAGE,values,strSQL,new String[]{msg_time});
    }

    public void update_byStatus(String msgID, String iddPro, String msg_time, String value1, String value){
        System.out.println("iddPro:"+iddPro);
        System.out.println("S1233434:"+msgID + ", "+ msg_time + ", "+ value1);

        // Matches rows on the time column as update_byID does, and also sets imagestatus to
        // value1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(msg_id, msgID);
        values.put(timenew, iddPro);
        values.put(imagestatus, value1);
        values.put(date, value);

        String strSQL = time + "=?";

        db.update(TABLE_MESSAGE,values,strSQL,new String[]{msg_time});
    }

    public void update_status(String msgid, String value1, String value){
        System.out.println("iddPro:"+msgid + ", "+ value1 + ", "+ value);
        // Matches on msgid instead of time and changes only image (to value) and imagestatus (to
        // value1); timenew and date keep their old values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(image, value);
        values.put(imagestatus, value1);

        String strSQL = msg_id + "=?";

        db.update(TABLE_MESSAGE,values,strSQL,new String[]{msgid});
    }

    public void Addmessage(String from_id_, String to_id_, String msg_id_,String message_, String uni_id_, String Time_, String image_,String timenew_,String date_,
                           String web_link_, String web_title_, String web_desc_, String web_image_, String has_link_, String bitmap_new){

        // image_ must not be null, since equals is called on it; an empty string skips the picture
        // copy and only the row is inserted.
        System.out.println("messageVvvvvvv:"+message_+", "+timenew_+", "+msg_id_+", "+uni_id_+", "+image_);

        /*Copy the image into the app's picture folder as PNG*/

        if (!image_.equals("")) {
            // Example: image_ "/sdcard/DCIM/p.jpg" is decoded and written as PNG data to <external
            // storage>/SREC AA/SREC IMAGES/p.jpg. The copy keeps the source name and extension and
            // replaces any earlier file of that name.
            File imgFile = new File(image_);
            Bitmap bitmap = null;
            if (imgFile.exists()) {
                bitmap = BitmapFactory.decodeFile(image_);
            }
            File file = Environment.getExternalStorageDirectory();
            File dir = new File(file.getAbsolutePath() + "/SREC AA/SREC IMAGES");

            if (!dir.exists()) {
                // mkdirs creates both folder levels in one call; if it fails, the FileOutputStream
                // below throws and the catch handles it.
                dir.mkdirs();
            }
            File filename = new File(dir, imgFile.getName());

            try {
                OutputStream outputStream = new FileOutputStream(filename);
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

            } catch (Exception e) {
                // Any write failure is printed and absorbed, so the insert below still runs. The
                // image column keeps the original path image_, not the path of the copy.
                e.printStackTrace();

            }
        }

        System.out.println("downloadPath:"+msg_id_+", "+bitmap_new);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(from_id, from_id_);
        values.put(to_id, to_id_);
        values.put(msg_id, msg_id_);
        values.put(message, message_);
        values.put(uni_id, uni_id_);
        values.put(time, Time_);
        values.put(image, image_);
        values.put(timenew, timenew_);
        // Rows from Addmessage start with imagestatus "0", while Addmessage1 uses "2";
        // update_byStatus and update_status overwrite it later.
        values.put(imagestatus, "0");
        values.put(date, date_);
        values.put(webLink, web_link_);
        values.put(webtitle, web_title_);
        values.put(webdesc, web_desc_);
        values.put(webimage, web_image_);
        values.put(hasLink, has_link_);
        values.put(imagePath, bitmap_new);
        db.insert(TABLE_MESSAGE,null,values);
    }

    public void Addmessage1(String from_id_, String to_id_, String msg_id_,String message_, String uni_id_, String Time_, String image_,String timenew_,String date_,
                            String web_link_, String web_title_, String web_desc_, String web_image_, String has_link_){

        // Copies the picture and inserts the row as Addmessage does, but takes no imagePath
        // argument, so that column is left NULL and imagestatus starts at "2".
        System.out.println("messageVvvvvvv:"+message_+", "+timenew_+", "+msg_id_+", "+uni_id_);

        /*Copy the image into the app's picture folder as PNG*/

        if (!image_.equals("")) {
            File imgFile = new File(image_);
            Bitmap bitmap = null;
            if (imgFile.exists()) {
                bitmap = BitmapFactory.decodeFile(image_);
            }
            File file = Environment.getExternalStorageDirectory();
            // The trailing slash makes no difference, because java.io.File drops it; this is the
            // same folder Addmessage writes to.
            File dir = new File(file.getAbsolutePath() + "/SREC AA/SREC IMAGES/");

            if (!dir.exists()) {
                dir.mkdirs();
            }
            File filename = new File(dir, imgFile.getName());

            try {
                OutputStream outputStream = new FileOutputStream(filename);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        System.out.println("downloadPath:"+msg_id_+", "+image_);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(from_id, from_id_);
        values.put(to_id, to_id_);
        values.put(msg_id, msg_id_);
        values.put(message, message_);
        values.put(uni_id, uni_id_);
        values.put(time, Time_);
        values.put(image, image_);
        values.put(timenew, timenew_);
        values.put(imagestatus, "2");
        values.put(date, date_);
        values.put(webLink, web_link_);
        values.put(webtitle, web_title_);
        values.put(webdesc, web_desc_);
        values.put(webimage, web_image_);
        values.put(hasLink, has_link_);
        db.insert(TABLE_MESSAGE,null,values);
    }

    public ArrayList<MessagePojo> Get_Message(){
        messageList.clear();
        // Reads every message row in table order and fills only columns 0 to 10; the link fields
        // and path stay unset on each MessagePojo.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM "+TABLE_MESSAGE;
        Cursor c = db.rawQuery(query,null);

        if (c.moveToFirst()){
            do {
                MessagePojo pojo = new MessagePojo();
                // The integer key becomes its decimal string, so key 7 is stored on the pojo as
                // "7".
                pojo.setMsg_key_id(String.valueOf(c.getInt(0)));
                pojo.setFrom_id(c.getString(1));
                pojo.setTo_id(c.getString(2));
                pojo.setMsgId(c.getString(3));
                pojo.setMessageV(c.getString(4));
                pojo.setUniId(c.getString(5));
                pojo.setTimeV(c.getString(6));
                pojo.setImageName(c.getString(7));
                pojo.setTimenew(c.getString(8));
                pojo.setImagestatus(c.getString(9));
                pojo.setDate(c.getString(10));

                messageList.add(pojo);
            } while (c.moveToNext());
        }
        c.close();
        // This closes the helper's shared connection; the next getWritableDatabase call, from any
        // method, opens it again.
        db.close();
        return messageList;
    }

    public ArrayList<MessagePojo> Get_Message_Userid(String user_id, String value, String uniq){
        messageList.clear();

        // Selects the rows where to_id equals user_id and from_id equals value, newest first,
        // because AUTOINCREMENT keeps msg_key_id rising with each insert. This method and
        // Get_Message_Userid1 are the only readers that also fill columns 11 to 16.
        String query = "SELECT * FROM "+TABLE_MESSAGE+" WHERE "+to_id+"=? AND " + from_id+"=? Order By "+msg_key_id+" DESC";

        System.out.println("queryValues:"+query);
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf returns a String argument unchanged, but a null user_id or value becomes
        // the text "null" and matches only rows holding that text.
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(user_id), String.valueOf(value)});

        if (c.moveToFirst()){
            do {
                MessagePojo pojo = new MessagePojo();
                pojo.setMsg_key_id(String.valueOf(c.getInt(0)));
                pojo.setFrom_id(c.getString(1));
                pojo.setTo_id(c.getString(2));
                pojo.setMsgId(c.getString(3));
                pojo.setMessageV(c.getString(4));
                pojo.setUniId(c.getString(5));
                pojo.setTimeV(c.getString(6));
                pojo.setImageName(c.getString(7));
                pojo.setTimenew(c.getString(8));
                pojo.setImagestatus(c.getString(9));
                pojo.setDate(c.getString(10));
                pojo.setWeb_link(c.getString(11));
                pojo.setWeb_title(c.getString(12));
                pojo.setWeb_desc(c.getString(13));
                pojo.setWeb_image(c.getString(14));
                pojo.setHas_link(c.getString(15));
                /*Image Path*/
                pojo.setPath(c.getString(16));

                messageList.add(pojo);
                System.out.println("messageIdDB:"+c.getString(3)+", "+c.getInt(0));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return messageList;
    }

    public ArrayList<MessagePojo> Get_Message_Userid1(String user_id, String value, String uniq){
        messageList.clear();

        // Uses the same filter as Get_Message_Userid but sorts ascending with limit 30, so it
        // returns the 30 oldest messages of the pair rather than the latest 30.
        String query = "SELECT * FROM "+TABLE_MESSAGE+" WHERE "+to_id+"=? AND " + from_id+"=? Order By "+msg_key_id+" limit 30";

        System.out.println("queryValues:"+query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(user_id), String.valueOf(value)});

        if (c.moveToFirst()){
            do {
                MessagePojo pojo = new MessagePojo();
                pojo.setMsg_key_id(String.valueOf(c.getInt(0)));
                pojo.setFrom_id(c.getString(1));
                pojo.setTo_id(c.getString(2));
                pojo.setMsgId(c.getString(3));
                pojo.setMessageV(c.getString(4));
                pojo.setUniId(c.getString(5));
                pojo.setTimeV(c.getString(6));
                pojo.setImageName(c.getString(7));
                pojo.setTimenew(c.getString(8));
                pojo.setImagestatus(c.getString(9));
                pojo.setDate(c.getString(10));
                pojo.setWeb_link(c.getString(11));
                pojo.setWeb_title(c.getString(12));
                pojo.setWeb_desc(c.getString(13));
                pojo.setWeb_image(c.getString(14));
                pojo.setHas_link(c.getString(15));
                /*Image Path*/
                pojo.setPath(c.getString(16));

                messageList.add(pojo);
                System.out.println("messageIdDB:"+c.getString(3)+", "+c.getInt(0));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return messageList;
    }

    public ArrayList<MessagePojo> Get_Message_LoadMore(String user_id, String ValueFrom, String uniq){
        messageList.clear();

        Integer.parseInt(uniq);

        // Skips the 30 newest matching rows and returns the next 10. With 50 matching rows keyed 1
        // to 50, the result is keys 20 down to 11; with 30 or fewer matching rows, the list comes
        // back empty.
        String query = "SELECT * FROM "+TABLE_MESSAGE+" WHERE "+to_id+"=? AND " + from_id+"=? Order By "+msg_key_id+" DESC limit 10 OFFSET 30";

        System.out.println("queryValues:"+query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(user_id), String.valueOf(ValueFrom)});

        if (c.moveToFirst()){
            do {
                MessagePojo pojo = new MessagePojo();
                pojo.setMsg_key_id(String.valueOf(c.getInt(0)));
                pojo.setFrom_id(c.getString(1));
                pojo.setTo_id(c.getString(2));
                pojo.setMsgId(c.getString(3));
                pojo.setMessageV(c.getString(4));
                pojo.setUniId(c.getString(5));
                pojo.setTimeV(c.getString(6));
                pojo.setImageName(c.getString(7));
                pojo.setTimenew(c.getString(8));
                pojo.setImagestatus(c.getString(9));
                pojo.setDate(c.getString(10));

                messageList.add(pojo);
                System.out.println("messageIdDB:"+c.getString(3)+", "+c.getInt(0));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return messageList;
    }

    public ArrayList<MessagePojo> Get_Message_Userid_check(String user_id, String value, String uniq){
        messageList.clear();

        String query = "";
        String[] args = null;

        // When uniq is "0", this runs the same filtered, newest-first query as Get_Message_Userid
        // but fills only columns 0 to 10.
        if (uniq.equals("0")){
            query = "SELECT * FROM "+TABLE_MESSAGE+" WHERE "+to_id+"=? AND " + from_id+"=? Order By "+msg_key_id+" DESC";
            args = new String[]{String.valueOf(user_id), String.valueOf(value)};
        }

        System.out.println("queryValues:"+query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query,args);

        if (c.moveToFirst()){
            do {
                MessagePojo pojo = new MessagePojo();
                pojo.setMsg_key_id(String.valueOf(c.getInt(0)));
                pojo.setFrom_id(c.getString(1));
                pojo.setTo_id(c.getString(2));
                pojo.setMsgId(c.getString(3));
                pojo.setMessageV(c.getString(4));
                pojo.setUniId(c.getString(5));
                pojo.setTimeV(c.getString(6));
                pojo.setImageName(c.getString(7));
                pojo.setTimenew(c.getString(8));
                pojo.setImagestatus(c.getString(9));
                pojo.setDate(c.getString(10));

                messageList.add(pojo);
                System.out.println("messageIdDB:"+c.getString(3)+", "+c.getInt(0));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return messageList;
    }

    public ArrayList<Pojo> Get_Contacts(){

        // contact_list is cleared and refilled here, and the same list is returned on every call.
        contact_list.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads the newsletter table of saved paths, mapping column 0 to id and column 1 to path.
        String string = "SELECT  * FROM " + TABLE_NEWSLETTER;
        Cursor c = db.rawQuery(string, null);
        if (c.moveToFirst()) {
            do {
                Pojo pojo = new Pojo();
                pojo.setId(c.getInt(0));
                pojo.setPath(c.getString(1));
                contact_list.add(pojo);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return contact_list;
    }

    /**
     * Inner non-static class, so every instance is bound to a DatabaseHandler; code outside this
     * class must write handler.new Pojo() to create one.
     */
    public class Pojo {

        int id;
        String path;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}

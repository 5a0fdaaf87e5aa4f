/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file, through a single
 * shared instance. putObject serializes and commits, and getObject reads and deserializes. The
 * save methods for books, bibles, highlights and notes each read their holder under a fixed key,
 * create an empty one if it is absent, append the item and write the whole holder back. Every
 * write goes through one shared editor, so a removal staged by removeObject is written by the next
 * commit or putObject.
 */
package us.briravio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import us.briravio.models.BiblesItem;
import us.briravio.models.Book;
import us.briravio.models.local.BiblesHolder;
import us.briravio.models.local.BooksHolder;
import us.briravio.models.local.HighLightsModel;
import us.briravio.models.local.HighlightsHolder;
import us.briravio.models.local.NotesHolder;

public class ObjectCache {

    private static final String LOG_TAG = "ObjectCache";

    public static final String PREFERENCES_NAME = "androidx.multidex";
    public static final int PREFERENCES_MODE = Context.MODE_PRIVATE;

    private Context context;

    private static Gson GSON = new Gson();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static ObjectCache objectCache;

    private ObjectCache(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, PREFERENCES_MODE);
        this.editor = this.preferences.edit();
    }

    /**
     * The first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static ObjectCache getInstance(Context context) {
        if (objectCache == null) {
            objectCache = new ObjectCache(context);
        }
        return objectCache;
    }

    public void putObject(String key, Object object) {
        this.editor.putString(key, GSON.toJson(object));
        // commit writes synchronously, so a getObject that follows sees the new value.
        this.editor.commit();
    }

    public void commit() {
        this.editor.commit();
    }


    public <T> T getObject(String key, Class<T> objectClass) {
        String value = this.preferences.getString(key, null);
        // A key that was never written, or one removed and committed, gives null without a parse
        // attempt.
        if (value == null) {
            return null;
        }
        return GSON.fromJson(value, objectClass);
    }

    public void saveBook(Book book){
        BooksHolder booksHolder = getObject("BOOKS",BooksHolder.class );
        if(booksHolder==null){
            booksHolder =  new BooksHolder();
        }

        // The language is passed to the holder before the book is appended; this method does no
        // duplicate check.
        booksHolder.checkAndUpdateLanguage(book.getLanguage());

        booksHolder.books.add(book);

        putObject("BOOKS",booksHolder);
    }

    public BooksHolder getBookHolder(){
       BooksHolder booksHolder ;

       booksHolder = getObject("BOOKS",BooksHolder.class);

       if(booksHolder==null){
           // The empty holder returned when nothing is stored is not saved.
           return new  BooksHolder();
       }
        return  booksHolder;
    }

    public void saveBible(BiblesItem bible){
        BiblesHolder biblesHolder = getObject("BIBLE",BiblesHolder.class );
        if(biblesHolder==null){
            biblesHolder =  new BiblesHolder();
        }

        // Same read, append and write cycle as saveBook, under the BIBLE key and using the bible's
        // language code.
        biblesHolder.checkAndUpdateLanguage(bible.getLanguageCode());

        biblesHolder.bibles.add(bible);

        putObject("BIBLE",biblesHolder);
    }

    public BiblesHolder getBibleHolder(){
        BiblesHolder biblesHolder ;

        biblesHolder = getObject("BIBLE",BiblesHolder.class);

        if(biblesHolder==null){
            return new  BiblesHolder();
        }
        return  biblesHolder;
    }



    /**
     * Highlights and notes use the same model type but separate keys, HIGHLIGHTS and NOTES.
     */
    public void saveHighlights(HighLightsModel model){
        HighlightsHolder highlightsHolder = getObject("HIGHLIGHTS",HighlightsHolder.class );
        if(highlightsHolder==null) {


            highlightsHolder = new HighlightsHolder();
        }

            highlightsHolder.highLightsList.add(model);

        putObject("HIGHLIGHTS",highlightsHolder);


        }


    public HighlightsHolder getHighlights(){
        HighlightsHolder highLightsModels ;

        highLightsModels = getObject("HIGHLIGHTS",HighlightsHolder.class);

        if(highLightsModels==null){
            return new  HighlightsHolder();
        }
        return  highLightsModels;
    }


    public void saveNotes(HighLightsModel model){
        NotesHolder notesHolder = getObject("NOTES",NotesHolder.class );
        if(notesHolder==null) {
            notesHolder = new NotesHolder();
        }

        notesHolder.noteList.add(model);

        putObject("NOTES",notesHolder);


    }



    public NotesHolder getNotes(){
        NotesHolder models ;

        models = getObject("NOTES",NotesHolder.class);

        if(models==null){
            return new  NotesHolder();
        }
        return  models;
    }



    public void removeObject(String key) {
        // Only stages the removal; it takes effect the next time commit or putObject commits the
        // shared editor.
        this.editor.remove(key);
    }

}

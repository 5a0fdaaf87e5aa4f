/*
 * Converts Retrofit response bodies to objects with Gson in lenient mode, so JSON the strict
 * reader rejects can still be parsed. If opening or reading the body throws IOException,
 * conversion falls back to the parent GsonConverter.
 */
package us.briravio.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class LenientGsonConverter extends GsonConverter {

    /**
     * Own reference to the Gson instance, used by fromBody.
     */
    private Gson mGson;

    public LenientGsonConverter(Gson gson) {
        super(gson);
        mGson = gson;
    }

    public LenientGsonConverter(Gson gson, String charset) {
        super(gson, charset);
        mGson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            // use Reader instead of InputStream
            JsonReader jsonReader =new JsonReader(new InputStreamReader(body.in()));
            jsonReader.setLenient(true);
            // Gson's parse errors are unchecked and pass straight through, and the body stream is
            // closed only after a successful parse.
            Object result = mGson.fromJson(jsonReader, type);
            closeStream(body);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // default case behaviour
        return super.fromBody(body, type);
    }

    private void closeStream(TypedInput body) {
        try {
            body.in().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

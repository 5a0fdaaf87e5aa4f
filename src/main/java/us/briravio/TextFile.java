/*
 * Reads text files from the app's assets and splits their lines into hymn entries. Data flows
 * GetFile, GetBufferedReader, FiletoList, FiletoArray, and each stage returns null rather than
 * throwing when the one before it failed. Every asset read goes through the static Context set by
 * the most recent constructor call, so a TextFile must be constructed before any method is used.
 */
package us.briravio;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TextFile extends Activity{
    public static Context con;
    public static String base_directory;
    public static String season_rites_filename = "seasonal_rites.txt";

    public TextFile(Context con){
        TextFile.con = con;
    }

    public InputStream GetFile(String filePath) {
        InputStream stream;
        try {
            stream = con.getAssets().open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            stream = null;
        }
        return stream;
    }

    public BufferedReader GetBufferedReader(String filePath) {
        try {
            // If GetFile returned null, the InputStreamReader constructor throws and the catch
            // turns that into a null reader.
            return new BufferedReader(new InputStreamReader(GetFile(filePath)));
        } catch(Exception E){
            E.printStackTrace();
            return null;
        }
    }

    public List<String> FiletoList(String filePath) {
        String item;
        try {
            List<String> fileList = new ArrayList<>();
            BufferedReader fileReader_list = GetBufferedReader(filePath);
            // A null reader makes readLine throw; the catch then returns null for the whole list
            // rather than a partial one.
            while ((item = fileReader_list.readLine()) != null) {
                fileList.add(item);
            }
            return fileList;
        } catch (Exception e){
            return null;
        }

    }

    public String[] FiletoArray(String filePath){
        try{
            List<String> fileList = FiletoList(filePath);
            String[] fileArray = new String[fileList.size()];
            fileArray = fileList.toArray(fileArray);
            return fileArray;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public String ExtractName(String text){
        String name = "";
        int hyperTextLink = text.indexOf("http");

        for (int i = 0; i < hyperTextLink; i++){
            name = name + text.charAt(i);
        }

        return name;
    }

    public String ExtractLink(String text) {
        String link = "";
        int firstLetter = text.indexOf("http");
        int hyperTextLink = text.indexOf("*");

        if (hyperTextLink == -1) {
            hyperTextLink = text.length();
        }

        if (firstLetter == -1) {
            firstLetter = 0; // no "http" found: start from the beginning
        }

        for (int i = firstLetter; i < hyperTextLink; i++) {
            link = link + text.charAt(i);
        }

        return link;

    }

    public String ExtractVideos(String text){
        int startPoint = text.indexOf("*");
        int endPoint = text.length();
        String videos = "";

        if (startPoint == -1)
            return "";

        for (int i = (startPoint + 1); i < endPoint; i++){
            videos = videos + text.charAt(i);
        }

        return videos;
    }

    public String[][] GetHymnInfo(String filePath){
        // If the file cannot be read, FiletoArray returns null and txtLines.length throws
        // NullPointerException to the caller.
        String[] txtLines = FiletoArray(filePath);
        String[][] HymnInfo = new String[txtLines.length][3]; // one row per line: name, link, videos
        String radioLine;

        for(int i = 0; i < txtLines.length; i++) {
            try {
                radioLine = txtLines[i];
                HymnInfo[i][0] = ExtractName(radioLine);
                HymnInfo[i][1] = ExtractLink(radioLine);
                HymnInfo[i][2] = ExtractVideos(radioLine);
            } catch (Exception E) {
                E.printStackTrace();
            }
        }
        return HymnInfo;
    }
    public String[] getSeasonsRitesChoices(){
        return FiletoArray(season_rites_filename);
    }

}

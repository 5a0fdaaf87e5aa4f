package us.briravio.models;

/**
 * One hymn of a category (GET /getHymns/{categoryId}); also passed between screens as Gson JSON
 * under "hymnDirectory" / "hymndirectory". The JSON keys are the field names.
 */
public class HymnDirectory {

    public String id;
    public String title;
    public String youtubeVideo;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYoutubeVideo(String youtubeVideo) {
        this.youtubeVideo = youtubeVideo;
    }
}

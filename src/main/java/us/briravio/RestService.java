/*
 * Declares the backend's HTTP API as a Retrofit 1 interface, from which Retrofit generates an
 * implementation at runtime. Each method is asynchronous: it returns void, sends the request, and
 * hands either the converted body or an error to the Callback passed last. Paths are relative to
 * the endpoint the adapter is built with. @Path values fill URL segments and @Query values become
 * query parameters, while @FormUrlEncoded methods send @Field values as a form body and @Multipart
 * methods send @Part values as separate sections. The endpoints cover news, comments,
 * notifications, TV and radio lists, sermons, scripture, hymns, Agpeya readings and group chat.
 */
package us.briravio;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import us.briravio.models.BackendNotifs;
import us.briravio.models.BibleContentResponse;
import us.briravio.models.BibleResponse;
import us.briravio.models.BookResponse;
import us.briravio.models.ChatGroupItem;
import us.briravio.models.Comment;
import us.briravio.models.GroupChat;
import us.briravio.models.GroupInfo;
import us.briravio.models.HymnCategory;
import us.briravio.models.HymnDirectory;
import us.briravio.models.HymnImage;
import us.briravio.models.HymnMusic;
import us.briravio.models.News;
import us.briravio.models.NewsCategory;
import us.briravio.models.NotificationNew;
import us.briravio.models.PhoneNumber;
import us.briravio.models.Priest;
import us.briravio.models.PriestCategory;
import us.briravio.models.Status;
import us.briravio.models.TVItem;
import us.briravio.models.TVStream;
import us.briravio.models.Verse;
import us.briravio.models.local.Bible;
import us.briravio.models.local.OfflineAgpeyaBook;
import us.briravio.models.response.AgpeyaReading;
import us.briravio.models.response.BaseResponse;
import us.briravio.models.response.ChaptersItem;
import us.briravio.models.response.ChatUserProfileResponse;
import us.briravio.models.sugar.Sermon;

public interface RestService {


     /**
      * Gives the whole list in one response, unlike the paged getTinyNews.
      */
     @GET("/getWebNewsCategories")
     void getNewsCategories(Callback<List<NewsCategory>> callback);
     @GET("/getWebNews/{categoryId}")
     void getNews(@Path("categoryId") String categoryId,Callback<List<News>> callback);
     /**
      * The page size is fixed at 20 in the path, and the caller advances start itself: categoryId
      * "3" with start 40 requests /getTinyWebNews/3/40/20.
      */
     @GET("/getTinyWebNews/{categoryId}/{start}/20")
     void getTinyNews(@Path("categoryId") String categoryId, @Path("start") int start, Callback<List<News>> callback);

     /**
      * Both slide calls target different endpoints but are parsed into the same List<News> type.
      */
     @GET("/fetchSlides/")
     void getSlideNewsOld(Callback<List<News>> callback);
     @GET("/fetchTinySlides/")
     void getSlideNews(Callback<List<News>> callback);

     @GET("/getNewsById/{newsId}")
     void getNewsById(@Path("newsId") String newsId,Callback<News> callback);
     /**
      * All six values go as form fields, and the body is parsed as a plain Object, so the caller
      * gets whatever shape the converter builds.
      */
     @FormUrlEncoded
     @POST("/addComment")
     void addComment(@Field("id") String id, @Field("content") String content, @Field("username") String username, @Field("email") String email, @Field("type") String type, @Field("ip") String ip, Callback<Object> callback);
     @GET("/fetchComments/{commentId}")
     void getComments(@Path("commentId")String commentId,Callback<List<Comment>> callback);

     /**
      * Every query value is a String, so the caller must format date, limit and skip as text.
      */
     @GET("/fetchNotitifications")
     void getBackendNotifs(@Query("date") String date, @Query("limit") String limit, @Query("skip") String skip, Callback<List<BackendNotifs>> callback);
     /**
      * The category travels as a form field rather than in the path; the int is sent as its
      * decimal text.
      */
     @FormUrlEncoded
     @POST("/getChannels")
     void getTVChannels(@Field("categoryId") int categoryId, Callback<List<TVItem>> callback);
     @GET("/getMostViewedChannels")
     void getMostViewedTVChannels(Callback<List<TVStream>> callback);
     @GET("/getRadios")
     void getRadios(Callback<List<us.briravio.models.Radio>> callback);
     @GET("/getPriests/{type}")
     void getPriests(@Path("type") String type,Callback<List<Priest>> callback);
     @GET("/getPriestCategories/{priestId}")
     void getPriestCategories(@Path("priestId") String priestId, Callback<List<PriestCategory>> callback);
     @FormUrlEncoded
     @POST("/getSermons")
     void getSermons(@Field("categoryId") String categoryId, @Field("priestId") String priestId, Callback<List<Sermon>> callback);
     @GET("/verse.json")
     void getVerseList(Callback<List<Verse>> callback);
     @GET("/versearabic.json")
     void getVerseListArabic(Callback<List<Verse>> callback);
     /**
      * These scripture calls parse into wrapper response objects instead of bare lists.
      */
     @GET("/getBibles")
     void getBibles(@Query("lang") String lang,Callback<BibleResponse> callback);
     /**
      * The argument is named bibleId but is sent as the lang query parameter.
      */
     @GET("/getCopticBooks")
     void getBooks(@Query("lang") String bibleId,Callback<BookResponse> callback);
     @GET("/getBibleContent/{bibleId}/{bookId}/{chapterId}")
     void getBibleContent(@Path("bibleId") String bibleId,@Path("bookId") String bookId, @Path("chapterId") String chapterId,Callback<BibleContentResponse> callback);
     /**
      * Uses the same base path as getHymnSubCategories, just without the categoryId segment.
      */
     @GET("/getHymnCategories")
     void getHymnMainCategories(Callback<List<HymnCategory>> callback);
     @GET("/getHymnCategories/{categoryId}")
     void getHymnSubCategories(@Path("categoryId") String categoryId, Callback<List<HymnCategory>> callback);
     @GET("/getHymns/{categoryId}")
     void getHymnDirectories(@Path("categoryId") String categoryId, Callback<List<HymnDirectory>> callback);
     @GET("/getHymnImages/{hymnId}")
     void getHymnImages(@Path("hymnId") String hymnId, Callback<List<HymnImage>> callback);
     @GET("/getHymnMusics/{hymnId}")
     void getHymnMusics(@Path("hymnId") String hymnId, Callback<List<HymnMusic>> callback);
     /**
      * The whole Bible arrives in one response and is parsed into a single local model object.
      */
     @GET("/downloadBible/{id}")
     void downloadBible(@Path("id") String bibleId, Callback<Bible> callback);
     @FormUrlEncoded
     @POST("/registerDevice")
     void registerDevice(@Field("device_id") String deviceId, @Field("device_type") String deviceType, Callback<Status> callback);
     @GET("/getCallToListenNumbers")
     void getCallToListenNumbers(Callback<List<PhoneNumber>> callback);
     @GET("/downloadAgpeya")
     void downloadAgpeya(Callback<OfflineAgpeyaBook> callback);
     /**
      * Fetches the reading options for a language, while getAgpeyaReading below fetches one
      * reading by id as an ArrayList<ChaptersItem>.
      */
     @GET("/getAgpeyaReadings")
     void getAgpeyaReadingsOptions(@Query("lang") String lang, Callback<AgpeyaReading> callback);
     @GET("/getAgpeyaReadings/{id}")
     void getAgpeyaReading(@Path("id") String readingId, Callback<ArrayList<ChaptersItem>> callback);
     @GET("/getLastNew")
     void getNotificationNew(Callback<NotificationNew> callback);

     /**
      * createChatProfile and updateChatProfile send identical parts to different endpoints; the
      * TypedFile supplies both the picture bytes and its MIME type.
      */
     @Multipart
     @POST("/chatApi/createChatProfile")
     void createChatProfile(@Part("profilePicture") TypedFile picture, @Part("username") String userId, @Part("deviceId") String deviceId, Callback<BaseResponse<Object>> response);

     @Multipart
     @POST("/chatApi/updateChatProfile")
     void updateChatProfile(@Part("profilePicture") TypedFile picture, @Part("username") String userId, @Part("deviceId") String deviceId, Callback<BaseResponse<Object>> response);

     /**
      * Only deviceId is posted, and the reply is parsed as ChatUserProfileResponse.
      */
     @FormUrlEncoded
     @POST("/chatApi/userLoggedInBefore")
     void isUserLoggedInBefore(@Field("deviceId") String deviceId, Callback<ChatUserProfileResponse> response);

     /**
      * The only chat call that uses GET; value = is the same as passing the path directly.
      */
     @GET(value = "/chatApi/chatGroups")
     void getChatGroups(Callback<BaseResponse<GroupChat>> response);

     /**
      * Many chat calls use the raw BaseResponse, so no payload type is bound. Argument order
      * varies between methods (groupId then userId here, userId then groupId in sendMessage), and
      * since every argument is a String, a swap would still compile.
      */
     @FormUrlEncoded
     @POST("/chatApi/signInGroup")
     void signInGroup(@Field("groupId") String groupId, @Field("userId") String userId, Callback<BaseResponse> response);

     @FormUrlEncoded
     @POST("/chatApi/logoutGroup")
     void logoutGroup(@Field("groupId") String groupId, @Field("userId") String userId, Callback<BaseResponse> response);

     /**
      * type is passed through as free text.
      */
     @FormUrlEncoded
     @POST("/chatApi/blockUser")
     void blockUser(@Field("groupId") String groupId, @Field("userId") String userId, @Field("type") String type, Callback<BaseResponse> response);

     @FormUrlEncoded
     @POST("/chatApi/groupInfo")
     void getGroupInfo(@Field("groupId") String groupId, Callback<BaseResponse<GroupInfo>> response);

     @FormUrlEncoded
     @POST("/chatApi/listGroupMessages")
     void getListGroupMessages(@Field("groupId") String groupId, Callback<BaseResponse<ChatGroupItem>> response);

     @FormUrlEncoded
     @POST("/chatApi/sendMessage")
     void sendMessage(@Field("userId") String userId,@Field("groupId") String groupId,@Field("message") String message, Callback<BaseResponse> response);

     /**
      * Posts a path string as a form field, not the file's bytes.
      */
     @FormUrlEncoded
     @POST("/chatApi/messageFile")
     void sendMessageFile(@Field("userId") String userId,@Field("path") String fieldPath, @Field("groupId") String groupId, Callback<BaseResponse> response);

     @FormUrlEncoded
     @POST("/chatApi/createAdmin")
     void createAdmin(@Field("groupId") String groupId,@Field("userId") String userId, Callback<BaseResponse> response);

     /**
      * The online state is sent as a String field, not a boolean.
      */
     @FormUrlEncoded
     @POST("/chatApi/makeUserChangeStatus")
     void changeUserStatus(@Field("userId") String userId,@Field("isOnline") String status, Callback<BaseResponse> response);

     /**
      * Identifies the group by groupId alone.
      */
     @FormUrlEncoded
     @POST("/chatApi/deleteGroup")
     void deleteChatGroup(@Field("groupId") String groupId, Callback<BaseResponse> response);

}

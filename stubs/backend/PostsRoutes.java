// Stand-in for the app's backend (not available): the posts area — banners, topics, posts (动态) with their likes and
// gifts, and short videos. Posts and videos are stored as the signed-in user publishes them; a few topics and posts
// by the demo users are there from the start.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import static backend.State.intOf;
import static backend.State.text;

public final class PostsRoutes {

    /** One post. */
    public static final class Post {
        public int id;
        public String userId;
        public int topicId;
        public String content;
        /** Comma list of the media urls; a video post holds one video url. */
        public String images;
        public String imagesThumb = "";
        /** "0" text, "1" photos, "2" video. */
        public String type;
        public boolean real;
        public String address;
        public String longitude;
        public String latitude;
        public long time;
        /** Who liked it, with when (ms), in order. */
        public final Map<String, Long> likes = new LinkedHashMap<>();
        /** Gifts sent to it: {sender id, number, time (ms)}, in order. */
        public final List<Object[]> gifts = new ArrayList<>();

        public int giftCount() {
            int count = 0;
            for (Object[] gift : gifts) count += (Integer) gift[1];
            return count;
        }
    }

    /** One topic; icon 1 hot, 2 new, 0 none. */
    public static final class Topic {
        public int id;
        public String name;
        public String image = "";
        public String info;
        public int icon;
    }

    /** One short video. */
    public static final class Video {
        public int id;
        public String userId;
        public String url;
        public String cover;
        public int width;
        public int height;
        public long time;
    }

    /** The posts area's data. */
    public static final class Data {
        public final List<Topic> topics = new ArrayList<>();
        public final List<Post> posts = new ArrayList<>();
        public final List<Video> videos = new ArrayList<>();
        public int nextPost = 1;
        public int nextVideo = 1;

        Data(State state) {
            String[][] topics = {
                    {"晒晒今天的心情", "说说今天发生的开心事或烦心事", "1"},
                    {"周末去哪儿", "分享你的周末去处", "1"},
                    {"美食打卡", "好吃的都在这里", "2"},
                    {"随手拍", "生活里的好风景", "0"},
            };
            for (int i = 0; i < topics.length; i++) {
                Topic topic = new Topic();
                topic.id = i + 1;
                topic.name = topics[i][0];
                topic.info = topics[i][1];
                topic.icon = Integer.parseInt(topics[i][2]);
                this.topics.add(topic);
            }
            List<String> users = new ArrayList<>(state.users.keySet());
            String[] texts = {"今天天气真好，出门走走", "周末有人一起去爬山吗", "新开的面馆味道不错", "下班路上的晚霞"};
            long now = System.currentTimeMillis();
            for (int i = 0; i < texts.length && i < users.size(); i++) {
                Post post = new Post();
                post.id = nextPost++;
                post.userId = users.get(i);
                post.topicId = i + 1;
                post.content = texts[i];
                post.images = "";
                post.type = "0";
                post.address = "";
                post.longitude = "";
                post.latitude = "";
                post.time = now - (texts.length - i) * 3600_000L;
                posts.add(post);
            }
        }
    }

    /** The banner's slides: each has a picture and opens the h5 page of the same key. */
    private static final String[] SLIDES = {"banner_activity", "banner_guide"};

    private PostsRoutes() {}

    /** The posts area's data in the backend's current state (tests read and seed it). */
    public static Data data(Backend backend) {
        State state = backend.state;
        return state.part(Data.class, () -> new Data(state));
    }

    static void register(Backend backend) {
        backend.route("api/index/bannerlist", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String slide : SLIDES) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("image", backend.url() + "static/banner/" + slide + ".png");
                bean.put("url", backend.url() + "h5/page?key=" + slide);
                list.add(bean);
            }
            return list;
        });
        for (int i = 0; i < SLIDES.length; i++) {
            byte[] png = slidePicture(i == 0 ? new Color(0xFF7AA8) : new Color(0x7A9CFF));
            backend.route("static/banner/" + SLIDES[i] + ".png", request -> new Backend.Raw("image/png", png));
        }

        backend.route("api/topicdongtai/topiclist", request -> {
            Data data = data(backend);
            List<Topic> topics = new ArrayList<>(data.topics);
            topics.sort(Comparator.comparingInt((Topic t) -> -postCount(data, t.id)).thenComparingInt(t -> t.id));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Topic topic : request.page(topics)) list.add(topicBean(data, topic));
            return list;
        });
        backend.route("api/topicdongtai/topicinfo", request -> topicBean(data(backend), topic(data(backend), request.getInt("id", 0))));

        backend.route("api/topicdongtai/dongtailist", request -> {
            Data data = data(backend);
            Map<String, Object> viewer = viewer(backend, request);
            List<Post> posts;
            if (request.get("topic_id") != null) {
                int topicId = request.getInt("topic_id", 0);
                posts = newest(data, p -> p.topicId == topicId);
            } else {
                posts = newest(data, p -> true);
                if (request.getInt("type", 0) == 0) {
                    posts.sort(Comparator.comparingInt((Post p) -> -(p.likes.size() + p.giftCount())));
                }
            }
            return postBeans(backend, viewer, request.page(posts));
        });
        backend.route("api/topicdongtai/mydongtailist", request -> {
            Map<String, Object> viewer = viewer(backend, request);
            String userId = request.get("user_id", viewer == null ? "" : (String) viewer.get("id"));
            backend.state.userById(userId);
            List<Post> posts = newest(data(backend), p -> p.userId.equals(userId));
            return postBeans(backend, viewer, request.page(posts));
        });
        backend.route("api/topicdongtai/dongtaiinfo", request -> {
            Post post = post(data(backend), request.getInt("id", 0));
            return postBean(backend, viewer(backend, request), post);
        });

        backend.route("api/topicdongtai/adddongtai", request -> {
            Map<String, Object> user = backend.state.user(request);
            Data data = data(backend);
            String content = request.get("content", "").trim();
            String images = request.get("images", "");
            if (content.isEmpty() && images.isEmpty()) throw new Backend.Refusal("请输入动态内容");
            if (content.length() > 500) throw new Backend.Refusal("动态内容不能超过500字");
            String topicId = request.get("topic_id", "");
            Post post = new Post();
            post.topicId = topicId.isEmpty() ? 0 : topic(data, Integer.parseInt(topicId)).id;
            boolean real = "1".equals(request.get("is_real"));
            if (real && intOf(user.get("real_status")) != 1) throw new Backend.Refusal("完成真人认证后才能标记真人");
            post.id = data.nextPost++;
            post.userId = (String) user.get("id");
            post.content = content;
            post.images = images;
            post.type = images.isEmpty() ? "0" : request.get("type", "1");
            post.real = real;
            post.address = request.get("address", "");
            post.longitude = request.get("longitude", "");
            post.latitude = request.get("latitude", "");
            post.time = System.currentTimeMillis();
            data.posts.add(post);
            return new Backend.Ok("发布成功", String.valueOf(post.id));
        });
        backend.route("api/topicdongtai/deldongtai", request -> {
            Map<String, Object> user = backend.state.user(request);
            Data data = data(backend);
            Post post = post(data, request.getInt("id", 0));
            if (!post.userId.equals(user.get("id"))) throw new Backend.Refusal("只能删除自己的动态");
            data.posts.remove(post);
            return "删除成功";
        });

        backend.route("api/topicdongtai/dongtaigood", request -> {
            String userId = (String) backend.state.user(request).get("id");
            Post post = post(data(backend), request.getInt("id", 0));
            if (post.likes.remove(userId) != null) return "已取消点赞";
            post.likes.put(userId, System.currentTimeMillis());
            return "点赞成功";
        });
        backend.route("api/topicdongtai/dongtaigoodlist", request -> {
            Post post = post(data(backend), request.getInt("dt_id", 0));
            List<Map.Entry<String, Long>> likes = new ArrayList<>(post.likes.entrySet());
            java.util.Collections.reverse(likes);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Long> like : request.page(likes)) {
                list.add(personRow(backend, like.getKey(), like.getValue(), 0));
            }
            return list;
        });
        backend.route("api/topicdongtai/dongtaigiftlist", request -> {
            Post post = post(data(backend), request.getInt("id", 0));
            // One row per sender, with all they sent, the latest sender first.
            Map<String, Object[]> bySender = new LinkedHashMap<>();
            for (int i = post.gifts.size() - 1; i >= 0; i--) {
                Object[] gift = post.gifts.get(i);
                Object[] row = bySender.computeIfAbsent((String) gift[0], k -> new Object[]{k, 0, gift[2]});
                row[1] = (Integer) row[1] + (Integer) gift[1];
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] row : request.page(new ArrayList<>(bySender.values()))) {
                list.add(personRow(backend, (String) row[0], (Long) row[2], (Integer) row[1]));
            }
            return list;
        });

        backend.route("api/video/list", request -> {
            Map<String, Object> viewer = viewer(backend, request);
            List<Video> videos = new ArrayList<>(data(backend).videos);
            videos.sort(Comparator.comparingLong((Video v) -> -v.time).thenComparingInt(v -> -v.id));
            return videoList(backend, viewer, request.page(videos));
        });
        backend.route("api/video/mylist", request -> {
            Map<String, Object> user = backend.state.user(request);
            List<Video> videos = new ArrayList<>();
            for (Video video : data(backend).videos) if (video.userId.equals(user.get("id"))) videos.add(video);
            videos.sort(Comparator.comparingLong((Video v) -> -v.time).thenComparingInt(v -> -v.id));
            return videoList(backend, user, request.page(videos));
        });
        backend.route("api/video/add", request -> {
            Map<String, Object> user = backend.state.user(request);
            Data data = data(backend);
            String url = request.get("video", "");
            if (url.isEmpty()) throw new Backend.Refusal("请选择或拍摄视频上传");
            Video video = new Video();
            video.id = data.nextVideo++;
            video.userId = (String) user.get("id");
            video.url = url;
            video.cover = request.get("video_img", "");
            video.width = request.getInt("video_width", 0);
            video.height = request.getInt("video_height", 0);
            video.time = System.currentTimeMillis();
            data.videos.add(video);
            return new Backend.Ok("发布成功", String.valueOf(video.id));
        });
        backend.route("api/video/del", request -> {
            Map<String, Object> user = backend.state.user(request);
            Data data = data(backend);
            int id = request.getInt("id", 0);
            for (Video video : data.videos) {
                if (video.id == id) {
                    if (!video.userId.equals(user.get("id"))) throw new Backend.Refusal("只能删除自己的视频");
                    data.videos.remove(video);
                    return "删除成功";
                }
            }
            throw new Backend.Refusal("视频不存在");
        });
    }

    /**
     * Records gifts sent to a post (for the gift route: a gift given with a dt_id) and returns the post's author id,
     * who receives them; refused when there is no such post.
     */
    public static String giftToPost(Backend backend, String postId, Map<String, Object> sender, int number)
            throws Backend.Refusal {
        Post post = postById(backend, postId);
        post.gifts.add(new Object[]{sender.get("id"), number, System.currentTimeMillis()});
        return post.userId;
    }

    /** The author of a post; refused when there is no such post. */
    public static String postAuthor(Backend backend, String postId) throws Backend.Refusal {
        return postById(backend, postId).userId;
    }

    private static Post postById(Backend backend, String postId) throws Backend.Refusal {
        Post post;
        try {
            post = post(data(backend), Integer.parseInt(postId));
        } catch (NumberFormatException e) {
            throw new Backend.Refusal("动态不存在");
        }
        return post;
    }

    // ---- lookups and answers ----

    /** The signed-in user, or null when the request carries no known token. */
    private static Map<String, Object> viewer(Backend backend, Backend.Request request) {
        String id = backend.state.tokens.get(request.get("token", ""));
        return id == null ? null : backend.state.users.get(id);
    }

    private static Post post(Data data, int id) throws Backend.Refusal {
        for (Post post : data.posts) if (post.id == id) return post;
        throw new Backend.Refusal("动态不存在");
    }

    private static Topic topic(Data data, int id) throws Backend.Refusal {
        for (Topic topic : data.topics) if (topic.id == id) return topic;
        throw new Backend.Refusal("话题不存在");
    }

    private static int postCount(Data data, int topicId) {
        int count = 0;
        for (Post post : data.posts) if (post.topicId == topicId) count++;
        return count;
    }

    private static List<Post> newest(Data data, Predicate<Post> filter) {
        List<Post> posts = new ArrayList<>();
        for (Post post : data.posts) if (filter.test(post)) posts.add(post);
        posts.sort(Comparator.comparingLong((Post p) -> -p.time).thenComparingInt(p -> -p.id));
        return posts;
    }

    private static Map<String, Object> topicBean(Data data, Topic topic) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", topic.id);
        bean.put("name", topic.name);
        bean.put("image", topic.image);
        bean.put("info", topic.info);
        bean.put("t_number", postCount(data, topic.id));
        bean.put("icon_type", topic.icon);
        return bean;
    }

    private static List<Map<String, Object>> postBeans(Backend backend, Map<String, Object> viewer, List<Post> posts)
            throws Backend.Refusal {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post post : posts) list.add(postBean(backend, viewer, post));
        return list;
    }

    /** A post as the app's DynamicListBean. */
    private static Map<String, Object> postBean(Backend backend, Map<String, Object> viewer, Post post)
            throws Backend.Refusal {
        Map<String, Object> author = backend.state.userById(post.userId);
        String topicName = "";
        for (Topic topic : data(backend).topics) if (topic.id == post.topicId) topicName = topic.name;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", post.id);
        bean.put("user_id", Integer.parseInt(post.userId));
        bean.put("topic_id", post.topicId);
        bean.put("avatar", text(author.get("avatar")));
        bean.put("nickname", text(author.get("nickname")));
        bean.put("createtime", time(post.time));
        bean.put("content", post.content);
        bean.put("cityname", post.address.isEmpty() ? text(author.get("cityname")) : post.address);
        bean.put("name", topicName);
        bean.put("images", post.images);
        bean.put("images_thumb", post.imagesThumb);
        bean.put("birthday", text(author.get("age")));
        bean.put("gift_count", post.giftCount());
        bean.put("goodnum", post.likes.size());
        bean.put("gender", intOf(author.get("gender")));
        bean.put("is_show_real", post.real ? 1 : 0);
        bean.put("is_vip", intOf(author.get("is_vip")));
        bean.put("isgood", viewer != null && post.likes.containsKey(viewer.get("id")) ? 1 : 0);
        bean.put("is_chat", viewer != null && HomeRoutes.chatted(backend.state, viewer, author) ? 1 : 0);
        return bean;
    }

    /** A liker's or gift sender's row: who, when, and how many gifts. */
    private static Map<String, Object> personRow(Backend backend, String userId, long time, int count)
            throws Backend.Refusal {
        Map<String, Object> user = backend.state.userById(userId);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("avatar", text(user.get("avatar")));
        bean.put("nickname", text(user.get("nickname")));
        bean.put("createtime", time(time));
        bean.put("count", count);
        return bean;
    }

    /** Videos as the app's MyVideoListBean {list: TiktokBean[]}. */
    private static Map<String, Object> videoList(Backend backend, Map<String, Object> viewer, List<Video> videos)
            throws Backend.Refusal {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video video : videos) {
            Map<String, Object> author = backend.state.userById(video.userId);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", video.id);
            bean.put("user_id", video.userId);
            bean.put("nickname", text(author.get("nickname")));
            bean.put("avatar", text(author.get("avatar")));
            bean.put("video", video.url);
            bean.put("video_img", video.cover);
            bean.put("video_width", video.width);
            bean.put("video_height", video.height);
            bean.put("create_time", String.valueOf(video.time / 1000));
            bean.put("is_follow", viewer != null
                    && ProfileRoutes.follows(backend.state, (String) viewer.get("id"), video.userId) ? 1 : 0);
            list.add(bean);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("list", list);
        return bean;
    }

    /** A banner picture: a plain coloured 750x300 PNG. */
    private static byte[] slidePicture(Color color) {
        BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 750, 300);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}

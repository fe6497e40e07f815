package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on this machine that
 * answers the app's form POSTs from the members in members.json beside it. It checks what it is sent
 * against that data and changes the data where a request does (a new password, a rating, feedback). Replies are JSON
 * with RESPONSECODE ("200" is success) and ERRORDESC.
 * By hand: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StandInServer -Dexec.classpathScope=test
 */
public class StandInServer {

    private final Gson gson = new Gson();
    private final List<Map<String, String>> members;
    private final Map<String, Object> services;
    private final HttpServer server;
    private final byte[] placeholder;

    @SuppressWarnings("unchecked")
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        try (InputStream in = StandInServer.class.getResourceAsStream("members.json")) {
            members = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, String>>>() { }.getType());
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("services.json")) {
            services = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() { }.getType());
        }
        for (String[] images : new String[][]{{"EXPLORE", "icon"}, {"SERVICES", "image672X240"}}) {
            for (Map<String, Object> item : (List<Map<String, Object>>) services.get(images[0])) item.put(images[1], url() + item.get(images[1]));
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("placeholder.png")) {
            placeholder = in.readAllBytes();
        }
        server.createContext("/login", exchange -> reply(exchange, login(form(exchange))));
        server.createContext("/forgotpassword", exchange -> reply(exchange, forgotPassword(form(exchange))));
        server.createContext("/sendotp", exchange -> reply(exchange, sendOtp(form(exchange))));
        server.createContext("/verifyotp", exchange -> reply(exchange, verifyOtp(form(exchange))));
        server.createContext("/setpassword", exchange -> reply(exchange, setPassword(form(exchange))));
        server.createContext("/profileinfo", exchange -> reply(exchange, profileInfo(form(exchange))));
        server.createContext("/rateus", exchange -> reply(exchange, store(form(exchange), "RATED")));
        server.createContext("/feedback", exchange -> reply(exchange, store(form(exchange), "FEEDBACK")));
        server.createContext("/dashboard", exchange -> reply(exchange, dashboard(form(exchange))));
        server.createContext("/dashboardsection", exchange -> reply(exchange, dashboardSection(form(exchange))));
        server.createContext("/editprofile", exchange -> reply(exchange, editProfile(form(exchange))));
        server.createContext("/sendinterest", exchange -> reply(exchange, sendInterest(form(exchange))));
        server.createContext("/sendmail", exchange -> reply(exchange, memberAction(form(exchange), "MAILS")));
        server.createContext("/ignoreprofile", exchange -> reply(exchange, memberAction(form(exchange), "IGNORED")));
        server.createContext("/shortlist", exchange -> reply(exchange, memberAction(form(exchange), "SHORTLIST")));
        server.createContext("/sendreminder", exchange -> reply(exchange, sendReminder(form(exchange))));
        server.createContext("/photolist", exchange -> reply(exchange, photoList(form(exchange))));
        server.createContext("/reorderphotos", exchange -> reply(exchange, reorderPhotos(form(exchange))));
        server.createContext("/deletephoto", exchange -> reply(exchange, deletePhoto(form(exchange))));
        server.createContext("/addphoto", exchange -> reply(exchange, addPhoto(form(exchange))));
        server.createContext("/photos/", exchange -> photo(exchange));
        server.createContext("/images/", exchange -> photo(exchange));
        server.createContext("/viewprofile", exchange -> reply(exchange, viewProfile(form(exchange))));
        server.createContext("/phonedetail", exchange -> reply(exchange, phoneDetail(form(exchange))));
        server.createContext("/pages/", exchange -> page(exchange));
        server.createContext("/paymentplans", exchange -> reply(exchange, withServices(answer("200", ""), "PLANS", "PaymentDetails")));
        server.createContext("/autorenew", exchange -> reply(exchange, store(form(exchange), "AUTORENEW")));
        server.createContext("/lists", exchange -> reply(exchange, lists(form(exchange))));
        server.createContext("/communicationhistory", exchange -> reply(exchange, communicationHistory(form(exchange))));
        server.createContext("/reqprotectedphone", exchange -> reply(exchange, memberAction(form(exchange), "PHONEREQUESTS")));
        server.start();
    }

    /** The base URL that the app's server.url setting takes. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The full URL of a path on this server, as the server hands its images out; no path stays none. */
    private String url(String path) {
        return path == null || path.isEmpty() ? path : url() + path;
    }

    /** The member with this id as the server now holds it, or null. */
    public synchronized Map<String, String> member(String matriId) {
        for (Map<String, String> m : members) {
            if (m.get("MATRIID").equalsIgnoreCase(matriId)) return m;
        }
        return null;
    }

    /** The members as the server now holds them. */
    public List<Map<String, String>> members() {
        return members;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + standIn.url());
    }

    /** Request 1 logs in by member id or e-mail and password; request 2 by member id and salt. */
    private synchronized Map<String, Object> login(Map<String, String> form) {
        List<Map<String, String>> found = new ArrayList<>();
        if (form.containsKey("SALT")) {
            for (Map<String, String> m : members) {
                if (m.get("MATRIID").equalsIgnoreCase(form.get("MATRIID")) && m.get("SALT").equals(form.get("SALT"))) found.add(m);
            }
            if (found.isEmpty()) return answer("602", "This account could not be found.");
        } else {
            String id = form.getOrDefault("ID", "");
            String key = "EMAIL".equals(form.get("IDTYPE")) ? "EMAIL" : "MATRIID";
            for (Map<String, String> m : members) {
                if (m.get(key).equalsIgnoreCase(id)) found.add(m);
            }
            if (found.isEmpty()) return answer("602", "No member has this Matrimony ID or e-mail.");
            found.removeIf(m -> !m.get("PASSWORD").equals(form.get("PASSWORD")));
            if (found.isEmpty()) return answer("601", "The password you entered is wrong.");
        }
        return loggedIn(found);
    }

    /** The log-in reply for the members found: each account, and the member's details when there is one. */
    private Map<String, Object> loggedIn(List<Map<String, String>> found) {
        Map<String, Object> reply = answer("200", "");
        List<Map<String, String>> accounts = new ArrayList<>();
        for (Map<String, String> m : found) {
            Map<String, String> account = new LinkedHashMap<>();
            account.put("MATRIID", m.get("MATRIID"));
            account.put("DOMAINNAME", m.get("DOMAINNAME"));
            account.put("SALT", m.get("SALT"));
            account.put("COMMUNITYID", m.get("COMMUNITYID"));
            account.put("PASSWORD", m.get("SALT"));
            accounts.add(account);
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("ACCOUNTDETAIL", accounts);
        reply.put("ACCOUNTDETAILS", details);
        if (found.size() > 1) {
            reply.put("ACCOUNTTYPE", "Multiple");
            return reply;
        }
        Map<String, String> member = found.get(0);
        reply.put("ACCOUNTTYPE", "Single");
        reply.put("MATRIID", member.get("MATRIID"));
        reply.put("COMMUNITYID", member.get("COMMUNITYID"));
        reply.put("NAME", member.get("NAME"));
        reply.put("GENDER", member.get("GENDER"));
        reply.put("PAIDSTATUS", member.get("PAIDSTATUS"));
        reply.put("PUBLISH", "1");
        return reply;
    }

    /** Request 5: the member's own profile, membership and offer banner, from the member's record. */
    private synchronized Map<String, Object> profileInfo(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        Map<String, String> cookie = new LinkedHashMap<>();
        for (String key : new String[]{"MATRIID", "NAME", "RESIDING_STATE", "PAYMENTREDIRECTION", "PHOTOCOUNT", "PHOTOTHUMBURL",
                "MEMBERSHIPNAME", "VALIDDAYSLEFT", "FREEDAYSLEFT", "NUMBERSLEFT", "TOTALPHONENOS", "PPSTATUS", "PROFILEBADGESTATUS", "AUTORENEW"}) {
            cookie.put(key, m.get(key));
        }
        cookie.put("PHOTOTHUMBURL", url(m.get("PHOTOTHUMBURL")));
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("PAYMENTBANNER", Map.of("LANDING", m.get("LANDING"), "OFFERDESCRIPTION", m.get("OFFERDESCRIPTION")));
        banner.put("SHOWUPGRADENOW", m.get("SHOWUPGRADENOW"));
        banner.put("UPGRADECONTENT", m.get("UPGRADECONTENT"));
        Map<String, Object> reply = answer("200", "");
        reply.put("COOKIEINFO", cookie);
        reply.put("PAYMENTBANNERRESULT", banner);
        reply.put("PCSVALUE", Integer.parseInt(m.get("PCSVALUE")));
        reply.put("HOTLINE", m.get("HOTLINE"));
        reply.put("ASSISTEDBANNER", url(m.get("ASSISTEDBANNER")));
        int matches = 0;
        for (Map<String, String> other : members) {
            if (!other.get("GENDER").equals(m.get("GENDER"))) matches++;
        }
        reply.put("DASHBOARDMACTHESCOUNT", String.valueOf(matches));
        return reply;
    }

    /**
     * Request 204: the cards at the top of the member's dashboard, by view type: 1 for a member who
     * joined today, 2 the help centre, 3 and 4 a paid member's renewal and hotline, 5 an assisted banner.
     */
    private synchronized Map<String, Object> dashboard(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        List<Integer> cards = new ArrayList<>();
        if (LocalDate.now().toString().equals(m.get("JOINED"))) cards.add(1);
        cards.add(2);
        if ("1".equals(m.get("PAIDSTATUS"))) cards.addAll(List.of(3, 4));
        if (m.get("ASSISTEDBANNER") != null) cards.add(5);
        Map<String, Object> reply = answer("200", "");
        reply.put("SECTIONS", cards);
        reply.put("CHATBOTFLAG", Integer.parseInt(m.get("CHATBOTFLAG")));
        reply.put("CHATBOTAPIURL", url() + "pages/help");
        reply.put("CHATBOTLOGOURL", url() + "images/help/logo.png");
        reply.put("ASSISTEDEXPLORERURL", url() + "pages/assisted");
        return reply;
    }

    /** Request 2040: one later section of the dashboard, by its view type. */
    private synchronized Map<String, Object> dashboardSection(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        Map<String, Object> reply = answer("200", "");
        switch (Integer.parseInt(form.get("TYPE"))) {
            case 16:
                reply.put("DISCOVER", List.of(13, 3, 11));
                break;
            case 17:
                reply.put("EXPLORE", services.get("EXPLORE"));
                break;
            case 18:
                Map<String, Integer> quick = new LinkedHashMap<>();
                quick.put("INTERESTS", ids(m.get("INTERESTS")).size());
                quick.put("ACCEPTED", interests(m, "1").size());
                int shortlisted = 0;
                for (Map<String, String> other : members) {
                    if (ids(other.get("SHORTLIST")).contains(m.get("MATRIID"))) shortlisted++;
                }
                quick.put("SHORTLISTED", shortlisted);
                reply.put("QUICK", quick);
                break;
            case 19:
                reply.put("PCS", m.get("PCS"));
                break;
            case 20:
                reply.put("SERVICES", services.get("SERVICES"));
                break;
            default:
                List<Map<String, Object>> cards = new ArrayList<>();
                for (Map<String, String> other : section(m, Integer.parseInt(form.get("TYPE")))) cards.add(card(m, other));
                reply.put("TOTALRESULTS", String.valueOf(cards.size()));
                reply.put("PROFILE", cards);
                reply.put("PROFILEDETAIL", cards);
        }
        return reply;
    }

    /**
     * The members of a list section: 6 the matches (of the other gender, less those the member is not
     * interested in), 7 the three who joined last, 8 the paid ones, 9 those of the member's community;
     * 10 whom the member shortlisted, 11 who viewed the member, 12 who shortlisted the member;
     * 13 who accepted the member's interest, 14 who are yet to reply to it, 15 whose mails are unread.
     */
    private List<Map<String, String>> section(Map<String, String> m, int type) {
        List<Map<String, String>> matches = new ArrayList<>();
        for (Map<String, String> other : members) {
            if (!other.get("GENDER").equals(m.get("GENDER")) && !ids(m.get("IGNORED")).contains(other.get("MATRIID"))) matches.add(other);
        }
        List<Map<String, String>> found = new ArrayList<>();
        switch (type) {
            case 6:
                return matches;
            case 7:
                matches.sort((a, b) -> b.get("JOINED").compareTo(a.get("JOINED")));
                return matches.subList(0, Math.min(3, matches.size()));
            case 8:
            case 9:
                for (Map<String, String> other : matches) {
                    if (type == 8 ? "1".equals(other.get("PAIDSTATUS")) : other.get("COMMUNITYID").equals(m.get("COMMUNITYID"))) found.add(other);
                }
                return found;
            case 12:
                for (Map<String, String> other : members) {
                    if (ids(other.get("SHORTLIST")).contains(m.get("MATRIID"))) found.add(other);
                }
                return found;
            default:
                List<String> wanted = type == 10 ? ids(m.get("SHORTLIST")) : type == 11 ? ids(m.get("VIEWEDBY"))
                        : type == 13 ? interests(m, "1") : type == 14 ? interests(m, "0") : ids(m.get("MAILS"));
                for (String id : wanted) found.add(member(id));
                return found;
        }
    }

    /** A member as a card in another member's section. */
    private Map<String, Object> card(Map<String, String> viewer, Map<String, String> m) {
        Map<String, Object> card = new LinkedHashMap<>();
        for (String key : new String[]{"MATRIID", "NAME", "AGE", "HEIGHT", "CITY", "STATE", "COUNTRY", "CASTE", "EDUCATION", "OCCUPATION",
                "PAIDSTATUS", "ISMASK"}) {
            card.put(key, m.getOrDefault(key, ""));
        }
        String id = m.get("MATRIID");
        boolean online = "1".equals(m.get("ONLINE"));
        card.put("MASKEDMATRIID", id.substring(0, 3) + "XXXX");
        card.put("THUMBNAME", url(m.getOrDefault("PHOTOTHUMBURL", "")));
        card.put("PHOTOSTATUS", m.getOrDefault("PHOTOTHUMBURL", "").isEmpty() ? "0" : "1");
        card.put("PHOTOPROTECTED", "N");
        card.put("ONLINEFLAG", online ? "1" : "0");
        card.put("ONLINESTATUS", online ? "1" : "Offline");
        card.put("PROFILESHORTLISTED", ids(viewer.get("SHORTLIST")).contains(id) ? "Y" : "N");
        card.put("MSGINT", interestSent(viewer, id) ? "1" : "0");
        for (String key : new String[]{"PROFILESTATUS", "PUBLISH"}) card.put(key, "1");
        for (String key : new String[]{"PROFILEHIGHLIGHTER", "PRIVILAGE", "ISNRI"}) card.put(key, "0");
        card.put("COMMUNICATION", Map.of("MSGID", viewer.get("MATRIID") + "-" + id, "STATUS", interests(viewer, "1").contains(id) ? "1" : "0"));
        return card;
    }

    /** The members to whom this member sent an interest, with status "0" pending or "1" accepted. */
    private static List<String> interests(Map<String, String> m, String status) {
        List<String> found = new ArrayList<>();
        for (String interest : ids(m.get("SENTINTERESTS"))) {
            if (interest.endsWith(":" + status)) found.add(interest.substring(0, interest.indexOf(':')));
        }
        return found;
    }

    /** Whether this member sent the other an interest, waiting or accepted. */
    private static boolean interestSent(Map<String, String> m, String id) {
        return interests(m, "0").contains(id) || interests(m, "1").contains(id);
    }

    /** Request 301: an interest to another member, once; it waits for that member's reply. */
    private synchronized Map<String, Object> sendInterest(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        Map<String, String> other = member(form.get("OPPMATRIID"));
        if (m == null || other == null) return answer("602", "No member has this Matrimony ID.");
        String id = other.get("MATRIID");
        if (interestSent(m, id)) return answer("620", "You have already sent an interest to this member.");
        m.put("SENTINTERESTS", add(m.get("SENTINTERESTS"), id + ":0"));
        other.put("INTERESTS", add(other.get("INTERESTS"), m.get("MATRIID")));
        Map<String, Object> reply = answer("200", "");
        reply.put("MSGID", m.get("MATRIID") + "-" + id);
        return reply;
    }

    /** Requests 302, 303 and 304: a mail to the other member, or the member's not-interested list or shortlist changed. */
    private synchronized Map<String, Object> memberAction(Map<String, String> form, String list) {
        Map<String, String> m = member(form.get("MATRIID"));
        Map<String, String> other = member(form.get("OPPMATRIID"));
        if (m == null || other == null) return answer("602", "No member has this Matrimony ID.");
        Map<String, String> owner = list.equals("MAILS") || list.equals("PHONEREQUESTS") ? other : m;
        String id = (owner == other ? m : other).get("MATRIID");
        List<String> ids = new ArrayList<>(ids(owner.get(list)));
        ids.remove(id);
        if (!"remove".equals(form.get("OPERATION"))) ids.add(id);
        owner.put(list, String.join("~", ids));
        return answer("200", "");
    }

    /** Request 305: a reminder of an interest that waits for its reply, at most one a day. */
    private synchronized Map<String, Object> sendReminder(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        String id = form.getOrDefault("OPPMATRIID", "");
        if (!interests(m, "0").contains(id) || !form.get("MSGID").equals(m.get("MATRIID") + "-" + id)) {
            return answer("616", "There is no interest waiting for this member's reply.");
        }
        long now = System.currentTimeMillis();
        String last = m.get("REMINDED-" + id);
        if (last != null && now - Long.parseLong(last) < 24 * 60 * 60 * 1000L) return answer("679", "A reminder was sent within the last day.");
        m.put("REMINDED-" + id, String.valueOf(now));
        return answer("200", "");
    }

    /** Request 23: the member's photos, the main one first, each with whether it is still under validation. */
    private synchronized Map<String, Object> photoList(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        List<Map<String, String>> photos = new ArrayList<>();
        for (String name : ids(m.get("PHOTOS"))) {
            photos.add(Map.of("NAME", name, "URL", url("photos/" + name), "VALIDATED", ids(m.get("PHOTOSPENDING")).contains(name) ? "0" : "1"));
        }
        Map<String, Object> reply = answer("200", "");
        reply.put("PHOTOS", photos);
        reply.put("ISPRIME", m.getOrDefault("ISPRIME", "0"));
        return reply;
    }

    /** Request 24: the member's photos in a new order, which must hold the same photos. */
    private synchronized Map<String, Object> reorderPhotos(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        List<String> order = ids(form.get("ORDER"));
        if (!new java.util.HashSet<>(order).equals(new java.util.HashSet<>(ids(m.get("PHOTOS"))))) {
            return answer("624", "Your photos have changed. Please try again.");
        }
        setPhotos(m, order);
        return answer("200", "");
    }

    /** Request 26: the photo at the 1-based index removed, unless the member's settings keep it (717). */
    private synchronized Map<String, Object> deletePhoto(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        if ("1".equals(m.get("PHOTOLOCKED"))) {
            Map<String, Object> reply = answer("717", "Your photo is shown to members who contacted you. Replace it or hide it instead.");
            reply.put("CTABUTTON1", "Hide my photo");
            reply.put("CTABUTTON2", "Replace Photo");
            return reply;
        }
        List<String> photos = new ArrayList<>(ids(m.get("PHOTOS")));
        int index = Integer.parseInt(form.getOrDefault("IMAGEINDEX", "0")) - 1;
        if (index < 0 || index >= photos.size()) return answer("625", "This photo could not be found.");
        photos.remove(index);
        setPhotos(m, photos);
        return answer("200", "");
    }

    /** Request 25: a new photo, sent as the bytes of its JPEG; it waits for validation. */
    private synchronized Map<String, Object> addPhoto(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        byte[] jpeg = java.util.Base64.getDecoder().decode(form.getOrDefault("PHOTO", ""));
        if (jpeg.length == 0) return answer("626", "No photo was sent.");
        List<String> photos = new ArrayList<>(ids(m.get("PHOTOS")));
        String name = m.get("MATRIID") + "-" + System.nanoTime() + ".jpg";
        uploads.put(name, jpeg);
        photos.add(name);
        m.put("PHOTOSPENDING", add(m.get("PHOTOSPENDING"), name));
        setPhotos(m, photos);
        return answer("200", "");
    }

    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    /** The photos that members sent; any other image (a seed member's photo, a logo, banner or icon) is placeholder.png. */
    private void photo(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] image = uploads.getOrDefault(path.substring(path.lastIndexOf('/') + 1), placeholder);
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    /** Request 310: the membership plans and the bank details, from services.json. */
    private Map<String, Object> withServices(Map<String, Object> reply, String... keys) {
        for (String key : keys) reply.put(key, services.get(key));
        return reply;
    }

    /** The terms, privacy, safe-matrimony, help-centre and assisted pages, each with the help line and mail links. */
    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pages/".length());
        byte[] html = ("<html><body><h1>" + name + "</h1><p>Questions? Call <a href=\"tel:18002003001\">1800 200 3001</a> or write to "
                + "<a href=\"mailto:help@example.com\">help@example.com</a>.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, html.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(html);
        }
    }

    /** The photos in order, and the profile's count and thumbnail with them. */
    private static void setPhotos(Map<String, String> m, List<String> photos) {
        m.put("PHOTOS", String.join("~", photos));
        m.put("PHOTOCOUNT", String.valueOf(photos.size()));
        m.put("PHOTOTHUMBURL", photos.isEmpty() ? "" : "photos/" + photos.get(0));
    }

    /** Request 307: another member's profile, with whether that member's phone number is protected from this one. */
    private synchronized Map<String, Object> viewProfile(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        Map<String, String> other = member(form.get("OPPMATRIID"));
        if (m == null || other == null) return answer("602", "No member has this Matrimony ID.");
        Map<String, Object> reply = answer("200", "");
        reply.put("MATRIID", other.get("MATRIID"));
        reply.put("NAME", other.get("NAME"));
        reply.put("PHOTO", url(other.getOrDefault("PHOTOTHUMBURL", "")));
        reply.put("PHONE_VERIFIED", "1");
        reply.put("PHONE_PROTECTED", other.getOrDefault("PHONEPROTECTED", "0"));
        reply.put("PRIVACY_PHONE_STATUS", "0");
        String id = m.get("MATRIID");
        reply.put("PHONEGRANTREQSENT", ids(other.get("PHONEGRANTED")).contains(id) ? "2" : ids(other.get("PHONEREQUESTS")).contains(id) ? "1" : "0");
        reply.put("NUMBERSLEFT", m.getOrDefault("NUMBERSLEFT", "0"));
        reply.put("NUMBERSVIEWED", String.valueOf(ids(m.get("PHONEVIEWED")).size()));
        return reply;
    }

    /**
     * Request 306: another member's phone numbers, for a paid member (929 otherwise), counted against
     * the member's numbers left this month (663 once none are left); a number seen before is not counted again.
     */
    private synchronized Map<String, Object> phoneDetail(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        Map<String, String> other = member(form.get("OPPMATRIID"));
        if (m == null || other == null) return answer("602", "No member has this Matrimony ID.");
        if (!"1".equals(m.get("PAIDSTATUS"))) return answer("929", "Become a paid member to view phone numbers.");
        String id = other.get("MATRIID");
        if ("1".equals(other.get("PHONEPROTECTED")) && !ids(other.get("PHONEGRANTED")).contains(m.get("MATRIID"))) {
            return answer("664", "This member shows the phone number only on request.");
        }
        if (!ids(m.get("PHONEVIEWED")).contains(id)) {
            int left = Integer.parseInt(m.getOrDefault("NUMBERSLEFT", "0"));
            if (left <= 0) return answer("663", "You have viewed all your phone numbers of this month.");
            m.put("NUMBERSLEFT", String.valueOf(left - 1));
            m.put("PHONEVIEWED", add(m.get("PHONEVIEWED"), id));
        }
        Map<String, Object> reply = answer("200", "");
        reply.put("OPPMEMERNAME", other.get("NAME"));
        reply.put("PHONEDETAIL", Map.of("PHNUMBERSLEFT", m.get("NUMBERSLEFT"), "PHNUMBERSVIEWED", String.valueOf(ids(m.get("PHONEVIEWED")).size()),
                "CONTACTNUM", other.getOrDefault("PHONE", ""), "PARENTCONTACTNUM", other.getOrDefault("PARENTPHONE", "")));
        return reply;
    }

    private static String add(String field, String value) {
        return field == null || field.isEmpty() ? value : field + "~" + value;
    }

    /** Request 2068: one profile field, kept on the member; the profile step that asked for it is done. */
    private synchronized Map<String, Object> editProfile(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        Map<String, String> fields = new LinkedHashMap<>();
        if (form.containsKey("ABOUTFAMILY")) fields.put("ABOUTFAMILY", form.get("ABOUTFAMILY"));
        else if (form.containsKey("ABOUTPARTNER")) fields.put("ABOUTPARTNER", form.get("ABOUTPARTNER"));
        else fields = gson.fromJson(form.get("EDITVALUE"), new TypeToken<Map<String, String>>() { }.getType());
        List<String> steps = new ArrayList<>(ids(m.get("PCS")));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            m.put(field.getKey(), field.getValue());
            steps.remove(PCS_STEPS.get(field.getKey()));
        }
        m.put("PCS", String.join("~", steps));
        return answer("200", "");
    }

    private static final Map<String, String> PCS_STEPS = Map.of("Education_Detail", "EDU", "Occupation_Detail", "OCCU",
            "Father_Occupation", "OCCUF", "Mother_Occupation", "OCCUM", "ABOUTFAMILY", "AF", "ABOUTPARTNER", "AP");

    /** The member ids of a "~"-separated field. */
    private static List<String> ids(String field) {
        return field == null || field.isEmpty() ? List.of() : List.of(field.split("~"));
    }

    /**
     * Request 2038: the countries (LISTTYPE 1), the states of a country (2) or the cities of a state (3)
     * in LIST, by key. A country or state that the data doesn't hold is an exception on the server.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> lists(Map<String, String> form) {
        if (member(form.get("MATRIID")) == null) return answer("602", "No member has this Matrimony ID.");
        String type = form.getOrDefault("LISTTYPE", "");
        Object list = type.equals("1") ? services.get("COUNTRIES")
                : type.equals("2") ? ((Map<String, Object>) services.get("STATES")).get(form.get("COUNTRY"))
                : type.equals("3") ? ((Map<String, Object>) services.get("CITIES")).get(form.get("STATE")) : null;
        if (list == null) return answer("500", "ExceptionBlock: no list of type " + type + " for " + form.get("COUNTRY") + "/" + form.get("STATE"));
        Map<String, Object> reply = answer("200", "");
        reply.put("LIST", list);
        return reply;
    }

    /** Request 20088: the interests and mails that passed between the member and the other member. */
    private synchronized Map<String, Object> communicationHistory(Map<String, String> form) {
        Map<String, String> m = member(form.get("MATRIID"));
        Map<String, String> other = member(form.get("OPPMATRIID"));
        if (m == null || other == null) return answer("602", "No member has this Matrimony ID.");
        String id = other.get("MATRIID"), name = other.get("NAME");
        List<String> messages = new ArrayList<>();
        if (interestSent(m, id)) messages.add("You sent an interest to " + name + ".");
        if (interests(m, "1").contains(id)) messages.add(name + " accepted your interest.");
        if (interestSent(other, m.get("MATRIID"))) messages.add(name + " sent you an interest.");
        if (ids(m.get("MAILS")).contains(id)) messages.add(name + " sent you a mail.");
        if (ids(other.get("MAILS")).contains(m.get("MATRIID"))) messages.add("You sent a mail to " + name + ".");
        Map<String, Object> reply = answer("200", "");
        reply.put("MESSAGES", messages);
        return reply;
    }

    /** Requests 2017, 9 and 309: the member's rating, feedback or auto-renew switch is kept on the member. */
    private synchronized Map<String, Object> store(Map<String, String> form, String field) {
        Map<String, String> m = member(form.get("MATRIID"));
        if (m == null) return answer("602", "No member has this Matrimony ID.");
        m.put(field, form.getOrDefault(field, ""));
        return answer("200", "");
    }

    /** Request 7: a reset for a known member id or e-mail. */
    private synchronized Map<String, Object> forgotPassword(Map<String, String> form) {
        String id = form.getOrDefault("ID", "");
        for (Map<String, String> m : members) {
            if (m.get("MATRIID").equalsIgnoreCase(id) || m.get("EMAIL").equalsIgnoreCase(id)) return answer("200", "");
        }
        return answer("602", "No member has this Matrimony ID or e-mail.");
    }

    /** The members of this member id, e-mail or mobile number (ten digits or more, with or without the country code). */
    private List<Map<String, String>> byIdEmailOrMobile(String id) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> m : members) {
            if (m.get("MATRIID").equalsIgnoreCase(id) || m.get("EMAIL").equalsIgnoreCase(id) || id.length() >= 10 && m.get("PHONE").endsWith(id)) found.add(m);
        }
        return found;
    }

    /** Request 20108: a new one-time code for the members of this id, kept on each; no SMS can be sent here, so it goes to the log. */
    private synchronized Map<String, Object> sendOtp(Map<String, String> form) {
        List<Map<String, String>> found = byIdEmailOrMobile(form.getOrDefault("ID", ""));
        if (found.isEmpty()) return answer("602", "No member has this Matrimony ID, e-mail or mobile number.");
        String code = String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1_000_000));
        for (Map<String, String> m : found) m.put("OTP", code);
        System.out.println("OTP for " + form.get("ID") + ": " + code);
        return answer("200", "");
    }

    /** Request 20109: the code sent logs in as request 1 does, once, with the keys of the accounts for setting a new password. */
    private synchronized Map<String, Object> verifyOtp(Map<String, String> form) {
        List<Map<String, String>> found = byIdEmailOrMobile(form.getOrDefault("ID", ""));
        if (found.isEmpty()) return answer("602", "No member has this Matrimony ID, e-mail or mobile number.");
        found.removeIf(m -> !form.getOrDefault("OTP", "").equals(m.get("OTP")));
        if (found.isEmpty()) return answer("605", "The OTP you entered is wrong.");
        found.forEach(m -> m.remove("OTP"));
        Map<String, Object> reply = loggedIn(found);
        reply.put("MOBKEY", String.join("~", found.stream().map(m -> m.get("MOBKEY")).toList()));
        return reply;
    }

    /** Request 20110: the member whose key is sent (of several, the one logged in) gets the new password when both entries match. */
    private synchronized Map<String, Object> setPassword(Map<String, String> form) {
        String password = form.getOrDefault("NEWPASSWORD", "");
        if (password.isEmpty() || !password.equals(form.get("CONFIRMPASSWORD"))) return answer("604", "The passwords do not match.");
        List<String> keys = ids(form.get("MOBKEY"));
        for (Map<String, String> m : members) {
            if (keys.contains(m.get("MOBKEY")) && (keys.size() == 1 || m.get("MATRIID").equalsIgnoreCase(form.get("MATRIID")))) {
                m.put("PASSWORD", password);
                return answer("200", "");
            }
        }
        return answer("603", "The verification key is not valid.");
    }

    private static Map<String, Object> answer(String code, String description) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RESPONSECODE", code);
        reply.put("ERRORDESC", description);
        return reply;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void reply(HttpExchange exchange, Map<String, Object> reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

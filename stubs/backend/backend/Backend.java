// Backend stand-in for the app's REST backend, which can't be had: a small server on loopback
// (the JDK's HttpServer, JSON through Moshi) that serves every endpoint the app's Retrofit
// interfaces name (GameService, BetApi, LeagueApi, LeagueUserApi, UserService) with the wire names of
// the app's JSON adapters. State lives in memory, seeded from stubs/backend/seed.json (or the file
// named by the system property welvenix.backend.seed); every answer is computed from that state.
// Start: Backend.start(port) from a test (0 = any free port), or `java ... backend.Backend PORT`.
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class Backend {
    /** Wire values of GetGamesResult "step" and "status" are the ordinals of these app enums. */
    static final List<String> STAGES = Arrays.asList("pool", "heigter", "quarter", "halfFinale", "third", "finale");
    static final List<String> STATUSES = Arrays.asList("waiting", "playing", "finished", "extra_time", "penaltys", "half_time", "betComputed");
    /** Longer than the 5 minutes after which the app refreshes its session by itself. */
    static final long ACCESS_TOKEN_MILLIS = 15 * 60 * 1000L;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    static final class Team { String id, name, shortName; }
    static final class Game {
        String id, stadium, teamA, teamB, pool; int stage, status, scoreA, scoreB, livescoreId;
        Double oddsA, oddsB, oddsDraw; Instant date;
        boolean finished() { return status == 2 || status == 6; }
    }
    static final class Bonus { String id; int type; } // type 1 = x2, 2 = x3 (GetUserResult: 1 is timesTwo)
    static final class User { String id, email, username, password, avatar; List<Bonus> bonuses = new ArrayList<>(); }
    static final class Bet { String id, userId, gameId, bonusId; int scoreA, scoreB; }
    static final class League { String id, creatorId, name, description, price, password, logo; }
    static final class Member { String id, leagueId, userId, pseudo; }
    static final class Session { String userId, refresh; long expires; }
    static final class Image { final byte[] bytes; final String type; Image(byte[] b, String t) { bytes = b; type = t; } }
    static final class Part { String filename; byte[] data; String text() { return new String(data, StandardCharsets.UTF_8); } }

    /** An answer other than success: the status and a JSON object body. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String detail) { super(detail); this.code = code; }
    }

    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, Game> games = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Bet> bets = new LinkedHashMap<>();
    private final Map<String, League> leagues = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Image> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> counters = new HashMap<>();
    private final java.util.Set<String> taken = new java.util.HashSet<>();
    private int bonusesX2, bonusesX3;
    private HttpServer server;
    private ExecutorService executor;

    public static Backend start(int port) {
        try {
            System.setProperty("java.awt.headless", "true");
            Backend backend = new Backend();
            backend.seed(seedFile());
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            backend.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
            backend.server.setExecutor(backend.executor);
            backend.server.createContext("/", backend::handle);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + backend.url());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        new CountDownLatch(1).await();
    }

    // ---- seed ----

    static Path seedFile() {
        String set = System.getProperty("welvenix.backend.seed");
        if (set != null) return Paths.get(set);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/backend/seed.json");
            if (Files.exists(p)) return p;
        }
        throw new IllegalStateException("stubs/backend/seed.json not found; set -Dwelvenix.backend.seed");
    }

    @SuppressWarnings("unchecked")
    private void seed(Path file) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) JSON.fromJson(Files.readString(file));
        Map<String, Object> counts = (Map<String, Object>) seed.get("bonusesPerUser");
        bonusesX2 = num(counts.get("x2"));
        bonusesX3 = num(counts.get("x3"));
        for (Map<String, Object> t : (List<Map<String, Object>>) seed.get("teams")) {
            Team team = new Team();
            team.id = (String) t.get("id");
            team.name = (String) t.get("name");
            team.shortName = (String) t.get("shortName");
            teams.put(team.id, team);
            images.put("teams/" + team.id + ".png", new Image(flag((List<String>) t.get("colors")), "image/png"));
        }
        Instant now = Instant.now();
        for (Map<String, Object> g : (List<Map<String, Object>>) seed.get("games")) {
            Game game = new Game();
            game.id = (String) g.get("id");
            taken.add(game.id);
            game.teamA = (String) g.get("teamA");
            game.teamB = (String) g.get("teamB");
            game.stage = STAGES.indexOf((String) g.get("stage"));
            game.status = STATUSES.indexOf((String) g.get("status"));
            game.pool = (String) g.get("pool");
            game.scoreA = num(g.get("scoreTeamA"));
            game.scoreB = num(g.get("scoreTeamB"));
            game.oddsA = (Double) g.get("oddsVictoryA");
            game.oddsB = (Double) g.get("oddsVictoryB");
            game.oddsDraw = (Double) g.get("oddsDraw");
            game.stadium = (String) g.get("stadium");
            game.livescoreId = num(g.get("livescoreId"));
            game.date = g.containsKey("minutesFromNow")
                    ? now.plusSeconds(60L * num(g.get("minutesFromNow"))).truncatedTo(java.time.temporal.ChronoUnit.MINUTES)
                    : LocalDate.now(ZoneOffset.UTC).plusDays(num(g.get("day")))
                        .atTime(LocalTime.parse((String) g.get("time"))).toInstant(ZoneOffset.UTC);
            games.put(game.id, game);
        }
        for (Map<String, Object> u : (List<Map<String, Object>>) seed.get("users")) {
            addUser((String) u.get("id"), (String) u.get("email"), (String) u.get("username"), (String) u.get("password"));
        }
        for (Map<String, Object> b : (List<Map<String, Object>>) seed.get("bets")) {
            Bet bet = new Bet();
            bet.id = newId("b");
            bet.userId = (String) b.get("user");
            bet.gameId = (String) b.get("game");
            bet.scoreA = num(b.get("scoreTeamA"));
            bet.scoreB = num(b.get("scoreTeamB"));
            if (b.get("bonus") != null) {
                int type = "x3".equals(b.get("bonus")) ? 2 : 1;
                bet.bonusId = users.get(bet.userId).bonuses.stream()
                        .filter(x -> x.type == type && !bonusUsed(x.id, null)).findFirst().get().id;
            }
            bets.put(bet.id, bet);
        }
        for (Map<String, Object> l : (List<Map<String, Object>>) seed.get("leagues")) {
            League league = new League();
            league.id = (String) l.get("id");
            taken.add(league.id);
            league.name = (String) l.get("name");
            league.creatorId = (String) l.get("creator");
            league.price = (String) l.get("price");
            league.description = (String) l.get("description");
            league.password = (String) l.get("password");
            leagues.put(league.id, league);
            for (Map<String, Object> m : (List<Map<String, Object>>) l.get("members")) {
                addMember(league.id, (String) m.get("user"), (String) m.get("pseudo"));
            }
        }
    }

    /** A small flag: one vertical stripe per colour. */
    static byte[] flag(List<String> colors) throws IOException {
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            int rgb = Color.decode(colors.get(x * colors.size() / 96)).getRGB();
            for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The next free id of a kind: u4, l3, lu7 ... (seeded ids are taken). */
    private String newId(String prefix) {
        String id;
        do {
            int n = counters.merge(prefix, 1, Integer::sum);
            id = prefix + n;
        } while (!taken.add(id));
        return id;
    }

    private User addUser(String id, String email, String username, String password) {
        User user = new User();
        user.id = id;
        taken.add(id);
        user.email = email;
        user.username = username;
        user.password = password;
        for (int i = 0; i < bonusesX2 + bonusesX3; i++) {
            Bonus bonus = new Bonus();
            bonus.id = newId("bonus");
            bonus.type = i < bonusesX2 ? 1 : 2;
            user.bonuses.add(bonus);
        }
        users.put(id, user);
        return user;
    }

    private Member addMember(String leagueId, String userId, String pseudo) {
        Member member = new Member();
        member.id = newId("lu");
        member.leagueId = leagueId;
        member.userId = userId;
        member.pseudo = blank(pseudo) ? users.get(userId).username : pseudo;
        members.put(member.id, member);
        return member;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object answer;
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                answer = route(ex, body);
            }
            if (answer instanceof Image) {
                out = ((Image) answer).bytes;
                type = ((Image) answer).type;
                code = 200;
            } else {
                Object[] pair = (Object[]) answer;
                code = (Integer) pair[0];
                out = JSON.toJson(pair[1]).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = JSON.toJson(Map.of("detail", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = JSON.toJson(Map.of("detail", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object[] ok(Object json) { return new Object[]{200, json}; }
    private static Object[] created(Object json) { return new Object[]{201, json}; }

    private Object route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        List<String> seg = Arrays.asList(path.substring(Math.min(1, path.length())).split("/"));
        String res = seg.size() > 1 ? seg.get(1) : "";
        String id = seg.size() > 2 ? seg.get(2) : null;
        String sub = seg.size() > 3 ? seg.get(3) : null;
        boolean get = method.equals("GET"), post = method.equals("POST"), put = method.equals("PUT");
        if (seg.get(0).equals("images") && get && seg.size() == 3) {
            Image image = images.get(seg.get(1) + "/" + seg.get(2));
            if (image == null) throw new Fail(404, "Not found.");
            return image;
        }
        if (!seg.get(0).equals("v1")) throw new Fail(404, "Not found.");
        switch (res) {
            case "auth":
                if (post && "token".equals(id) && sub == null) return token(json(body));
                if (post && "token".equals(id) && "refresh".equals(sub)) return refresh(json(body));
                break;
            case "users":
                if (post && id == null) return register(json(body));
                if (get && id == null) return listUsers(query);
                if ("me".equals(id)) {
                    User me = auth(ex);
                    if (get && sub == null) return ok(userJson(me));
                    if (put && sub == null) return updateMe(me, ex, body);
                    if (get && "joined_leagues".equals(sub)) {
                        List<Object> list = new ArrayList<>();
                        for (League l : leagues.values()) if (memberOf(l.id, me.id) != null) list.add(leagueJson(l, me));
                        return ok(list);
                    }
                }
                break;
            case "games":
                if (get && id == null) return listGames(query.get("type"));
                if (get && sub == null) return ok(gameJson(game(id)));
                if (get && "user_bet".equals(sub)) {
                    User me = auth(ex);
                    Game game = game(id);
                    for (Bet b : bets.values()) if (b.userId.equals(me.id) && b.gameId.equals(game.id)) return ok(betJson(b));
                    throw new Fail(404, "Not found.");
                }
                break;
            case "bets":
                if (post && id == null) return saveBet(auth(ex), null, json(body));
                if (put && id != null && sub == null) {
                    User me = auth(ex);
                    Bet bet = bets.get(id);
                    if (bet == null) throw new Fail(404, "Not found.");
                    if (!bet.userId.equals(me.id)) throw new Fail(403, "Not your bet");
                    return saveBet(me, bet, json(body));
                }
                break;
            case "leagues": {
                User me = auth(ex);
                if (get && id == null) {
                    String search = query.getOrDefault("search", "").toLowerCase();
                    List<Object> list = new ArrayList<>();
                    for (League l : leagues.values()) if (l.name.toLowerCase().contains(search)) list.add(leagueJson(l, me));
                    return ok(list);
                }
                if (post && id == null) return createLeague(me, json(body));
                if (get && sub == null) return ok(leagueJson(league(id), me));
                if (put && sub == null) return updateLeague(me, league(id), ex, body);
                break;
            }
            case "league_users": {
                User me = auth(ex);
                if (post && id == null) return join(me, json(body));
                if (id == null || sub != null) break;
                Member member = members.get(id);
                if (member == null) throw new Fail(404, "Not found.");
                if (get) return ok(memberJson(member));
                if (put) {
                    if (!member.userId.equals(me.id)) throw new Fail(403, "Not your membership");
                    String pseudo = str(json(body).get("pseudo"));
                    if (blank(pseudo)) throw new Fail(400, "pseudo is required");
                    member.pseudo = pseudo;
                    return ok(memberJson(member));
                }
                if (method.equals("DELETE")) {
                    League league = leagues.get(member.leagueId);
                    if (!member.userId.equals(me.id) && !league.creatorId.equals(me.id)) throw new Fail(403, "Not allowed");
                    Object answer = memberJson(member);
                    members.remove(member.id);
                    if (members.values().stream().noneMatch(m -> m.leagueId.equals(league.id))) leagues.remove(league.id);
                    return ok(answer);
                }
                break;
            }
        }
        throw new Fail(404, "Not found.");
    }

    // ---- users and tokens ----

    private Object[] register(Map<String, Object> req) {
        String email = str(req.get("email")), username = str(req.get("username")), password = str(req.get("password"));
        if (blank(email) || blank(username) || blank(password)) throw new Fail(400, "email, username and password are required");
        checkUnique(null, email, username);
        User user = addUser(newId("u"), email.trim(), username.trim(), password);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", user.id);
        out.put("email", user.email);
        out.put("username", user.username);
        return created(out);
    }

    /** The app reads the 400 body for these exact texts. */
    private void checkUnique(User self, String email, String username) {
        for (User u : users.values()) {
            if (u == self) continue;
            if (email != null && u.email.equalsIgnoreCase(email.trim())) throw new Fail(400, "Duplicate Email");
        }
        for (User u : users.values()) {
            if (u == self) continue;
            if (username != null && u.username.equalsIgnoreCase(username.trim())) throw new Fail(400, "Duplicate Username");
        }
    }

    private Object[] token(Map<String, Object> req) {
        String email = str(req.get("email")), password = str(req.get("password"));
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(String.valueOf(email).trim()) && u.password.equals(password)) {
                String refresh = randomToken();
                refreshTokens.put(refresh, u.id);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("refresh", refresh);
                out.put("access", newAccess(u.id, refresh));
                return ok(out);
            }
        }
        throw new Fail(401, "No active account found with the given credentials");
    }

    /** Swaps the access token of a refresh token for a new one. */
    private Object[] refresh(Map<String, Object> req) {
        String refresh = str(req.get("refresh"));
        String userId = refresh == null ? null : refreshTokens.get(refresh);
        if (userId == null || !users.containsKey(userId)) throw new Fail(401, "Token is invalid or expired");
        sessions.values().removeIf(s -> refresh.equals(s.refresh));
        return ok(Map.of("access", newAccess(userId, refresh)));
    }

    private String newAccess(String userId, String refresh) {
        Session session = new Session();
        session.userId = userId;
        session.refresh = refresh;
        session.expires = System.currentTimeMillis() + ACCESS_TOKEN_MILLIS;
        String access = randomToken();
        sessions.put(access, session);
        return access;
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The app sends "Authorization: Bearer <access token>". */
    private User auth(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ") || header.length() == 7) throw new Fail(401, "Authentication credentials were not provided.");
        Session session = sessions.get(header.substring(7).trim());
        if (session == null || session.expires < System.currentTimeMillis() || !users.containsKey(session.userId)) {
            throw new Fail(401, "Given token not valid for any token type");
        }
        return users.get(session.userId);
    }

    private Object[] listUsers(Map<String, String> query) {
        List<User> list = new ArrayList<>(users.values());
        Comparator<User> byScore = Comparator.comparingDouble(u -> score(u.id, null));
        if ("-score".equals(query.get("ordering"))) list.sort(byScore.reversed());
        else if ("score".equals(query.get("ordering"))) list.sort(byScore);
        String page = query.get("page");
        if (page != null) { // "page,size", e.g. "1,10"
            String[] p = page.split(",");
            int size = p.length > 1 ? Integer.parseInt(p[1].trim()) : 10;
            int from = Math.max(0, (Integer.parseInt(p[0].trim()) - 1) * size);
            list = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
        }
        List<Object> out = new ArrayList<>();
        for (User u : list) out.add(userJson(u));
        return ok(out);
    }

    /** JSON body {email, username}, or multipart parts "avatar" (file), "email" and "username". */
    private Object[] updateMe(User me, HttpExchange ex, byte[] body) {
        String email, username;
        Part avatar = null;
        if (isMultipart(ex, body)) {
            Map<String, Part> parts = multipart(ex, body);
            email = parts.containsKey("email") ? parts.get("email").text() : null;
            username = parts.containsKey("username") ? parts.get("username").text() : null;
            avatar = parts.get("avatar");
        } else {
            Map<String, Object> req = json(body);
            email = str(req.get("email"));
            username = str(req.get("username"));
        }
        if (blank(email)) email = null;
        if (blank(username)) username = null;
        checkUnique(me, email, username);
        if (email != null) me.email = email.trim();
        if (username != null) me.username = username.trim();
        if (avatar != null && avatar.data.length > 0) me.avatar = storeImage("avatars", me.id, avatar.data);
        return ok(userJson(me));
    }

    private String storeImage(String kind, String owner, byte[] data) {
        String type = imageType(data);
        String name = kind + "/" + newId(owner + "-") + (type.equals("image/png") ? ".png" : type.equals("image/jpeg") ? ".jpg" : "");
        images.put(name, new Image(data, type));
        return name;
    }

    static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    private String imageUrl(String name) { return name == null ? null : url() + "/images/" + name; }

    // ---- games and bets ----

    private Object[] listGames(String type) {
        if (type != null && !type.equals("upcoming") && !type.equals("result")) throw new Fail(400, "type is upcoming or result");
        List<Object> out = new ArrayList<>();
        for (Game g : games.values()) {
            // Upcoming games are the ones still open to bets; results are under way or over.
            if (type == null || type.equals("result") == (g.status != 0)) out.add(gameJson(g));
        }
        return ok(out);
    }

    private Game game(String id) {
        Game game = games.get(id);
        if (game == null) throw new Fail(404, "Not found.");
        return game;
    }

    /** Creates (bet == null) or updates one of the caller's bets: {user: {id}, game, bonus, scoreTeamA, scoreTeamB}. */
    @SuppressWarnings("unchecked")
    private Object[] saveBet(User me, Bet bet, Map<String, Object> req) {
        Object user = req.get("user");
        if (user instanceof Map && ((Map<String, Object>) user).get("id") != null && !me.id.equals(((Map<String, Object>) user).get("id"))) {
            throw new Fail(403, "Bets are placed for yourself only");
        }
        String gameId = bet != null ? bet.gameId : str(req.get("game"));
        if (gameId == null || !games.containsKey(gameId)) throw new Fail(400, "Unknown game");
        if (games.get(gameId).status != 0) throw new Fail(400, "The game has started");
        if (!(req.get("scoreTeamA") instanceof Number) || !(req.get("scoreTeamB") instanceof Number)) throw new Fail(400, "scoreTeamA and scoreTeamB are required");
        int a = num(req.get("scoreTeamA")), b = num(req.get("scoreTeamB"));
        if (a < 0 || b < 0) throw new Fail(400, "Scores are not negative");
        String bonusId = str(req.get("bonus"));
        if (blank(bonusId)) bonusId = null;
        if (bonusId != null) {
            String wanted = bonusId;
            if (me.bonuses.stream().noneMatch(x -> x.id.equals(wanted))) throw new Fail(400, "Not your bonus");
            if (bonusUsed(bonusId, bet)) throw new Fail(400, "Bonus already used");
        }
        boolean create = bet == null;
        if (create) {
            for (Bet other : bets.values()) {
                if (other.userId.equals(me.id) && other.gameId.equals(gameId)) throw new Fail(400, "Bet already exists");
            }
            bet = new Bet();
            bet.id = newId("b");
            bet.userId = me.id;
            bet.gameId = gameId;
            bets.put(bet.id, bet);
        }
        bet.scoreA = a;
        bet.scoreB = b;
        bet.bonusId = bonusId;
        return create ? created(betJson(bet)) : ok(betJson(bet));
    }

    private boolean bonusUsed(String bonusId, Bet except) {
        for (Bet b : bets.values()) if (b != except && bonusId.equals(b.bonusId)) return true;
        return false;
    }

    /** Exact score 3 points, right outcome 1, times the bonus multiplier (x2, x3); 0 until the game is finished. */
    private double points(Bet bet) {
        Game g = games.get(bet.gameId);
        if (g == null || !g.finished()) return 0;
        int base = bet.scoreA == g.scoreA && bet.scoreB == g.scoreB ? 3
                : Integer.signum(bet.scoreA - bet.scoreB) == Integer.signum(g.scoreA - g.scoreB) ? 1 : 0;
        return base * multiplier(bet);
    }

    private int multiplier(Bet bet) {
        if (bet.bonusId == null) return 1;
        for (Bonus b : users.get(bet.userId).bonuses) if (b.id.equals(bet.bonusId)) return b.type + 1;
        return 1;
    }

    /** The user's points over finished games played before {@code before} (all when null). */
    private double score(String userId, Instant before) {
        double sum = 0;
        for (Bet b : bets.values()) {
            if (b.userId.equals(userId) && (before == null || games.get(b.gameId).date.isBefore(before))) sum += points(b);
        }
        return sum;
    }

    /** Rank among the league's members: 1 + the number of members with more points. */
    private int position(Member member, Instant before) {
        double mine = score(member.userId, before);
        int rank = 1;
        for (Member m : members.values()) {
            if (m.leagueId.equals(member.leagueId) && score(m.userId, before) > mine) rank++;
        }
        return rank;
    }

    /** The previous position leaves out the last finished game. */
    private Instant lastFinished() {
        return games.values().stream().filter(Game::finished).map(g -> g.date).max(Comparator.naturalOrder()).orElse(null);
    }

    // ---- leagues ----

    private League league(String id) {
        League league = leagues.get(id);
        if (league == null) throw new Fail(404, "Not found.");
        return league;
    }

    private Member memberOf(String leagueId, String userId) {
        for (Member m : members.values()) if (m.leagueId.equals(leagueId) && m.userId.equals(userId)) return m;
        return null;
    }

    /** {name, price, pseudo, isPrivate, password}; the creator joins with the pseudo. */
    private Object[] createLeague(User me, Map<String, Object> req) {
        League league = new League();
        league.id = newId("l");
        league.creatorId = me.id;
        applyLeague(league, req);
        leagues.put(league.id, league);
        addMember(league.id, me.id, str(req.get("pseudo")));
        return created(leagueJson(league, me));
    }

    private void applyLeague(League league, Map<String, Object> req) {
        String name = str(req.get("name"));
        if (blank(name)) throw new Fail(400, "name is required");
        boolean isPrivate = Boolean.TRUE.equals(req.get("isPrivate"));
        String password = str(req.get("password"));
        if (isPrivate && blank(password)) throw new Fail(400, "A private league needs a password");
        league.name = name.trim();
        league.price = str(req.get("price"));
        league.password = isPrivate ? password : null;
    }

    /** JSON body as on create, or multipart parts "blazon" (the logo file), "name" and "price". */
    private Object[] updateLeague(User me, League league, HttpExchange ex, byte[] body) {
        if (!league.creatorId.equals(me.id)) throw new Fail(403, "Only the creator updates the league");
        if (isMultipart(ex, body)) {
            Map<String, Part> parts = multipart(ex, body);
            if (parts.containsKey("name") && !blank(parts.get("name").text())) league.name = parts.get("name").text().trim();
            if (parts.containsKey("price")) league.price = parts.get("price").text();
            Part logo = parts.get("blazon");
            if (logo != null && logo.data.length > 0) league.logo = storeImage("leagues", league.id, logo.data);
        } else {
            Map<String, Object> req = json(body);
            applyLeague(league, req);
            String pseudo = str(req.get("pseudo"));
            Member mine = memberOf(league.id, me.id);
            if (mine != null && !blank(pseudo)) mine.pseudo = pseudo;
        }
        return ok(leagueJson(league, me));
    }

    /** {pseudo, league, password}: a private league asks its password (400 when wrong). */
    private Object[] join(User me, Map<String, Object> req) {
        String leagueId = str(req.get("league"));
        League league = leagueId == null ? null : leagues.get(leagueId);
        if (league == null) throw new Fail(400, "Unknown league");
        if (memberOf(league.id, me.id) != null) throw new Fail(400, "Already a member");
        if (league.password != null && !league.password.equals(str(req.get("password")))) throw new Fail(400, "Wrong password");
        return created(memberJson(addMember(league.id, me.id, str(req.get("pseudo")))));
    }

    // ---- JSON shapes (wire names of the app's adapters) ----

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("email", u.email);
        m.put("password", null);
        m.put("score", score(u.id, null));
        m.put("avatar", imageUrl(u.avatar));
        m.put("username", u.username);
        List<Object> bonus = new ArrayList<>();
        for (Bonus b : u.bonuses) {
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("id", b.id);
            x.put("type", b.type);
            x.put("used", bonusUsed(b.id, null));
            bonus.add(x);
        }
        m.put("bonus", bonus);
        return m;
    }

    private Map<String, Object> teamJson(String id) {
        Team t = teams.get(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("shortName", t.shortName);
        m.put("blazon", imageUrl("teams/" + t.id + ".png"));
        return m;
    }

    private Map<String, Object> gameJson(Game g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("stadium", g.stadium);
        m.put("teamA", teamJson(g.teamA));
        m.put("teamB", teamJson(g.teamB));
        m.put("step", g.stage);
        m.put("status", g.status);
        m.put("scoreTeamA", g.scoreA);
        m.put("scoreTeamB", g.scoreB);
        m.put("oddsVictoryA", g.oddsA);
        m.put("oddsVictoryB", g.oddsB);
        m.put("oddsDraw", g.oddsDraw);
        m.put("matchDate", DATE.format(g.date));
        long minutes = (System.currentTimeMillis() - g.date.toEpochMilli()) / 60000;
        m.put("timePast", g.finished() ? 90 : g.status == 0 ? 0 : (int) Math.max(0, Math.min(120, minutes)));
        m.put("livescoreId", g.livescoreId);
        m.put("pool", g.pool);
        return m;
    }

    private Map<String, Object> betJson(Bet b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", b.userId);
        user.put("fullName", users.get(b.userId).username);
        m.put("user", user);
        m.put("game", b.gameId);
        m.put("bonus", b.bonusId);
        m.put("scoreTeamA", b.scoreA);
        m.put("scoreTeamB", b.scoreB);
        m.put("points", points(b));
        return m;
    }

    /** A league user; also the shape of each entry of a league's "members" (with "avatar"). */
    private Map<String, Object> memberJson(Member mb) {
        Instant last = lastFinished();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", mb.id);
        m.put("avatar", imageUrl(users.get(mb.userId).avatar));
        m.put("pseudo", mb.pseudo);
        m.put("league", mb.leagueId);
        m.put("user", mb.userId);
        m.put("score", score(mb.userId, null));
        m.put("position", position(mb, null));
        m.put("previousPosition", last == null ? position(mb, null) : position(mb, last));
        m.put("password", null);
        return m;
    }

    /** Seen by {@code viewer}: its pseudo, and the password only for members. */
    private Map<String, Object> leagueJson(League l, User viewer) {
        Member mine = memberOf(l.id, viewer.id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member mb : members.values()) if (mb.leagueId.equals(l.id)) list.add(memberJson(mb));
        list.sort(Comparator.comparingInt(x -> (Integer) x.get("position")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("user", l.creatorId);
        m.put("members", list);
        m.put("name", l.name);
        m.put("blazon", imageUrl(l.logo));
        m.put("description", l.description);
        m.put("price", l.price);
        m.put("pseudo", mine == null ? null : mine.pseudo);
        m.put("password", mine == null ? null : l.password);
        m.put("isCreator", l.creatorId.equals(viewer.id));
        m.put("isMember", mine != null);
        m.put("isPrivate", l.password != null);
        return m;
    }

    // ---- request parsing ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new HashMap<>();
        try {
            Object parsed = JSON.fromJson(text);
            if (parsed instanceof Map) return (Map<String, Object>) parsed;
        } catch (IOException | RuntimeException e) {
            // falls through to the 400 below
        }
        throw new Fail(400, "The body is not a JSON object");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static boolean isMultipart(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return (type != null && type.toLowerCase().startsWith("multipart/")) || new String(body, 0, Math.min(2, body.length), StandardCharsets.ISO_8859_1).equals("--");
    }

    /** Parts by name; the boundary is the body's first line (the app's interceptor sends a content type without one). */
    static Map<String, Part> multipart(HttpExchange ex, byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int eol = all.indexOf("\r\n");
        if (!all.startsWith("--") || eol < 0) throw new Fail(400, "Malformed multipart body");
        String delimiter = "\r\n" + all.substring(0, eol);
        Map<String, Part> parts = new HashMap<>();
        int pos = eol + 2;
        while (true) {
            int headersEnd = all.indexOf("\r\n\r\n", pos);
            int next = all.indexOf(delimiter, pos);
            if (headersEnd < 0 || next < 0 || headersEnd > next) break;
            String headers = all.substring(pos, headersEnd);
            String name = null;
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition:")) continue;
                for (String attr : line.split(";")) {
                    String[] kv = attr.trim().split("=", 2);
                    if (kv.length < 2) continue;
                    String value = kv[1].replaceAll("^\"|\"$", "");
                    if (kv[0].equals("name")) name = value;
                    if (kv[0].equals("filename")) part.filename = value;
                }
            }
            part.data = all.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) parts.put(name, part);
            pos = next + delimiter.length();
            if (all.startsWith("--", pos)) break;
            pos += 2;
        }
        return parts;
    }

    static String str(Object o) { return o == null ? null : o instanceof String ? (String) o : String.valueOf(o); }
    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static int num(Object o) { return o == null ? 0 : ((Number) o).intValue(); }
}

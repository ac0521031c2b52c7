/*
 * Tests the helpers that podcast-update jobs depend on, each against plain inputs rather than the
 * activity. RssDateParser.parseRssItems is fed an RSS string through an XmlPullParser.
 * PodcastUpdateHelper.fetchFeed reads from a local HttpServer. isMinuteInWindow, filterNewItems
 * and mergeItems are called on hand-built times and episodes. Parsed dates are worked out against
 * one fixed instant in milliseconds, so each format can be compared with the same value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** The rules the podcast-update jobs rest on: dates, fetch caps, quiet window, new and pending episodes. */
@RunWith(RobolectricTestRunner.class)
public class PodcastUpdateRulesTest {
    /**
     * The instant that every dated item below is expected to resolve to, in epoch milliseconds.
     */
    private static final long JUNE_10_2003_4AM = 1055217600000L;

    @Test
    public void itemsTakeRfc822AndIsoDates() throws Exception {
        String xml = "<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>Channel</title>"
                + "<item><title> A \n b </title><pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate></item>"
                + "<item><title>B</title><pubDate>10 Jun 03 09:30 +0530</pubDate></item>"
                + "<item><title>C</title><dc:date>2003-06-10T04:00:00.5Z</dc:date></item>"
                + "<item><title>D</title><dc:date>2003-06-10T06:00+02:00</dc:date></item>"
                + "<item><title>E</title><pubDate>10 Jun 2003 04:00 XYZ</pubDate></item>"
                + "<item><title>F</title><pubDate>Tue, 10 Jun 2003 00:00:00 EDT</pubDate><dc:date>2000-01-01</dc:date></item>"
                + "</channel></rss>";
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        List<ParsedItem> items = RssDateParser.parseRssItems(parser);

        assertEquals(6, items.size());
        // Leading and trailing space is trimmed, and the inner run of space and newline collapses
        // to one space.
        assertEquals("A b", items.get(0).title);
        assertEquals(Long.valueOf(JUNE_10_2003_4AM), items.get(0).date);
        // A two-digit year and a +0530 offset, 09:30 minus 5:30, land on the same instant as the
        // first item.
        assertEquals(Long.valueOf(JUNE_10_2003_4AM), items.get(1).date);
        // Fractional seconds are kept: .5 adds 500 ms.
        assertEquals(Long.valueOf(JUNE_10_2003_4AM + 500), items.get(2).date);
        // 06:00 at +02:00 is 04:00 UTC.
        assertEquals(Long.valueOf(JUNE_10_2003_4AM), items.get(3).date);
        // An unknown zone name makes the date null rather than guessed.
        assertNull(items.get(4).date);
        // 00:00 EDT is 04:00 UTC; the pubDate is used, not the dc:date that follows it.
        assertEquals(Long.valueOf(JUNE_10_2003_4AM), items.get(5).date);
    }

    @Test
    public void fetchFollowsUpToFiveRedirectsAndRefusesBodiesOverFiveMegabytes() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hop/", exchange -> {
            // Each /hop/N answers 302 with the relative location N-1, resolved against /hop/,
            // until /hop/0 serves a one-item feed; /hop/5 therefore takes five redirects.
            int left = Integer.parseInt(exchange.getRequestURI().getPath().substring("/hop/".length()));
            if (left > 0) {
                exchange.getResponseHeaders().add("Location", String.valueOf(left - 1));
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] body = "<rss><channel><item><title>T</title></item></channel></rss>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.createContext("/big", exchange -> {
            // A length of 0 makes HttpServer send the body chunked with no Content-Length, so the
            // size cap has to be enforced while reading; five MiB of spaces plus the tags is just
            // over the cap.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] spaces = new byte[5 * 1024 * 1024];
                Arrays.fill(spaces, (byte) ' ');
                out.write("<rss><channel>".getBytes(StandardCharsets.UTF_8));
                out.write(spaces);
                out.write("<item><title>T</title></item></channel></rss>".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            List<ParsedItem> items = PodcastUpdateHelper.fetchFeed(base + "/hop/5");
            assertEquals(1, items.size());
            assertEquals("T", items.get(0).title);
            // Six redirects are one too many, and the oversized body is refused; both give null
            // rather than partial items.
            assertNull(PodcastUpdateHelper.fetchFeed(base + "/hop/6"));
            assertNull(PodcastUpdateHelper.fetchFeed(base + "/big"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void quietWindowWrapsPastMidnight() {
        // The assertions treat this as a UTC midnight; the window from minute 1380 to minute 60
        // spans 23:00 to 01:00 across it.
        long midnight = 1727740800000L;
        // 30 minutes before (minute 1410) and after (minute 30) fall inside; minute 60 does not,
        // so the end is exclusive.
        assertTrue(RssDateParser.isMinuteInWindow(midnight - 30 * 60000L, ZoneOffset.UTC, 1380, 60));
        assertTrue(RssDateParser.isMinuteInWindow(midnight + 30 * 60000L, ZoneOffset.UTC, 1380, 60));
        assertFalse(RssDateParser.isMinuteInWindow(midnight + 60 * 60000L, ZoneOffset.UTC, 1380, 60));
        // Noon is minute 720: it is outside the wrapping window and inside 540 to 1020, while a
        // window with equal start and end holds nothing.
        assertFalse(RssDateParser.isMinuteInWindow(midnight + 12 * 3600000L, ZoneOffset.UTC, 1380, 60));
        assertTrue(RssDateParser.isMinuteInWindow(midnight + 12 * 3600000L, ZoneOffset.UTC, 540, 1020));
        assertFalse(RssDateParser.isMinuteInWindow(midnight + 12 * 3600000L, ZoneOffset.UTC, 600, 600));
    }

    @Test
    public void newItemsArePastTheCutoffOnceEachAndNewestFirst() {
        WatchedFeed feed = new WatchedFeed(100L, "f1", "Feed One", "http://127.0.0.1/f.xml");
        List<ParsedItem> parsed = Arrays.asList(new ParsedItem("early", 150L), new ParsedItem("at cutoff", 200L),
                new ParsedItem("b", 250L), new ParsedItem("b", 250L), new ParsedItem("undated", null),
                new ParsedItem("c", 300L));

        // Cutoff 200 is exclusive: 150 and 200 drop out, the two identical b items count once, and
        // the undated item is skipped. The result is newest first, c at 300 then b at 250, each
        // carrying the feed's id and title.
        List<PendingEpisode> items = RssDateParser.filterNewItems(feed, parsed, 200L);

        assertEquals(2, items.size());
        assertEquals("c", items.get(0).episodeTitle);
        assertEquals("b", items.get(1).episodeTitle);
        assertEquals("f1", items.get(1).feedId);
        assertEquals("Feed One", items.get(1).feedTitle);
    }

    @Test
    public void mergeDropsDuplicatesAndKeepsTheNewestFifty() {
        // Pending episodes are built from published time, feed id, feed title and episode title.
        PendingEpisode kept = new PendingEpisode(100L, "f1", "One", "a");
        List<PendingEpisode> merged = RssDateParser.mergeItems(Arrays.asList(kept), Arrays.asList(
                new PendingEpisode(100L, "f1", "One", "a"), new PendingEpisode(300L, "f1", "One", "b"),
                new PendingEpisode(100L, "f2", "Two", "a")));

        // The new copy of kept is dropped in favour of the instance already pending, while the
        // same title and time from feed f2 is a different episode. Order is newest first, with the
        // existing item ahead of the f2 one at equal time.
        assertEquals(3, merged.size());
        assertEquals("b", merged.get(0).episodeTitle);
        assertSame(kept, merged.get(1));
        assertEquals("f2", merged.get(2).feedId);

        List<PendingEpisode> many = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            many.add(new PendingEpisode(i, "f1", "One", "e" + i));
        }
        merged = RssDateParser.mergeItems(new ArrayList<>(), many);
        // Sixty items at times 0 to 59 keep only the fifty newest, 59 down to 10.
        assertEquals(50, merged.size());
        assertEquals(59L, merged.get(0).publishedMs);
        assertEquals(10L, merged.get(49).publishedMs);
    }
}

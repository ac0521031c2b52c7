/*
 * Parses RSS item elements from a pull parser into pairs of title and epoch millis, then filters
 * them against a feed's cutoff and merges them with earlier pending episodes. parseRssItems walks
 * the event stream and calls readText to collect the text of each direct child it needs. At each
 * item's end tag it tries the RFC 822 pattern on the normalized date text, then the ISO 8601
 * pattern, and any parse failure gives a null date instead of an exception. filterNewItems turns
 * those results into PendingEpisode values, and mergeItems combines, dedupes, sorts and caps lists
 * of them. isMinuteInWindow is a separate clock-window check on an instant.
 */
package unnamed;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Triple;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads items from RSS and parses their dates: RFC 822 (pubDate) and ISO 8601 (dc:date style).
 * Dates become epoch millis, or null if unparseable.
 */
public abstract class RssDateParser {

    // ── Date patterns ──────────────────────────────────────────────────────────

    /** RFC 822: [day-name ,] dd Mon yyyy HH:mm[:ss] [TZ] */
    public static final TextPattern RFC822_PATTERN =
            new TextPattern("^(?:[A-Za-z]+\\.?,?\\s*)?(\\d{1,2})[\\s-]+([A-Za-z]{3,})\\.?[\\s-]+(\\d{2,4})\\s+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?:\\.\\d+)?\\s*(.*)$");

    /** ISO 8601: yyyy-mm-dd[Thh:mm[:ss[.fff]]][Z|+hh:mm|-hhmm|±hh] */
    public static final TextPattern ISO8601_PATTERN =
            new TextPattern("^(\\d{4})-(\\d{2})-(\\d{2})(?:[Tt ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?\\s*(Z|z|[+-]\\d{2}(?::?\\d{2})?)?$");

    // ── Name / zone tables ─────────────────────────────────────────────────────

    public static final List<String> MONTH_NAMES = CollectionsKt.listOf(new String[]{
            "jan", "feb", "mar", "apr", "may", "jun",
            "jul", "aug", "sep", "oct", "nov", "dec"
    });

    /**
     * UTC offsets in minutes for common zone abbreviations.
     */
    public static final Map<String, Integer> ZONE_OFFSETS = MapBuilders.mapOf(new KeyValue[]{
            new KeyValue("GMT", 0), new KeyValue("UT", 0), new KeyValue("UTC", 0), new KeyValue("Z", 0),
            new KeyValue("EST", -300), new KeyValue("EDT", -240),
            new KeyValue("CST", -360), new KeyValue("CDT", -300),
            new KeyValue("MST", -420), new KeyValue("MDT", -360),
            new KeyValue("PST", -480), new KeyValue("PDT", -420)
    });

    /**
     * Trims the string and collapses each run of whitespace into a single space.
     */
    public static String normalizeWhitespace(String s) {
        final String trimmed = StringsKt.trim(s).toString();
        final Pattern whitespace = Pattern.compile("\\s+");
        // After trimming, each whitespace run becomes one space, so "  a \n\t b " yields "a b".
        return whitespace.matcher(trimmed).replaceAll(" ");
    }

    /**
     * Returns true if the minute of day of epochMs in the given zone lies in [from, to).
     * Handles wrap-around (e.g. from=1380, to=60 means 23:00–01:00).
     * When from == to, the window is empty — returns false.
     */
    public static boolean isMinuteInWindow(long epochMs, ZoneId zone, int from, int to) {
        final var instant = Instant.ofEpochMilli(epochMs);
        final ZonedDateTime zdt = instant.atZone(zone);
        // Minute of day as seen in the given zone, from 0 to 1439; 13:45 gives 825.
        final var minuteOfDay = zdt.getHour() * 60 + zdt.getMinute();
        if (from == to) {
            return false;
        }
        // When from is greater than to, the window crosses midnight: with from=1380 and to=60,
        // 00:30 (30) is inside and 12:00 (720) is outside.
        if (from > to) {
            // wrap-around: 23:00–01:00
            return minuteOfDay >= from || minuteOfDay < to;
        }
        // The window is half-open, so to itself is excluded: with from=540 and to=1020, 17:00
        // (1020) returns false.
        return minuteOfDay >= from && minuteOfDay < to;
    }

    /**
     * Combines both lists, drops duplicates by feed, date and title, sorts them and keeps at most 50.
     */
    public static List<PendingEpisode> mergeItems(List<PendingEpisode> existing, List<PendingEpisode> incoming) {
        // Existing items come before incoming ones, so on a duplicate key the existing copy is the
        // one kept, because the first occurrence wins.
        final ArrayList<PendingEpisode> combined = CollectionsKt.concat(existing, incoming);
        final var seen = new HashSet<Triple<String, Long, String>>();
        final var deduped = new ArrayList<PendingEpisode>();
        for (PendingEpisode item: combined) {
            // Triple compares by value, so two items match only when feed id, publish time and
            // title are all equal.
            final var key = new Triple<>(item.feedId, item.publishedMs, item.episodeTitle);
            if (seen.add(key)) {
                deduped.add(item);
            }
        }
        // The cap of 50 is applied after sorting, so the comparator decides which items survive.
        return CollectionsKt.take(50, CollectionsKt.sortedWith(deduped, new FieldComparator(5)));
    }

    /**
     * Turns parsed items dated after both the feed's last update and the watermark into feed items,
     * without duplicates, sorted.
     */
    public static List<PendingEpisode> filterNewItems(WatchedFeed feed, List<ParsedItem> parsedItems, Long rawWatermark) {
        // A null watermark becomes Long.MIN_VALUE, so only feed.newestMs counts; with
        // newestMs=1000 and watermark=1500 the cutoff is 1500.
        final var cutoff = Math.max(feed.newestMs, rawWatermark !=null ? rawWatermark.longValue() : Long.MIN_VALUE);
        // Keep only items newer than the cutoff
        final var filtered = new ArrayList<PendingEpisode>();
        for (ParsedItem parsedItem: parsedItems) {
            final Long date = parsedItem.date;
            boolean isNewer = false;
            // The comparison is strict and null dates are dropped: with a cutoff of 1500, an item
            // at 1500 is skipped and one at 1501 is kept.
            if (date != null && date > cutoff) {
                isNewer = true;
            }
            PendingEpisode episode = null;
            if (isNewer) {
                episode = new PendingEpisode(date, feed.id, feed.title, parsedItem.title);
            }
            if (episode != null) {
                filtered.add(episode);
            }
        }
        // Drop items with the same date and title
        final var seen = new HashSet<KeyValue>();
        final var deduped = new ArrayList<PendingEpisode>();
        for (PendingEpisode feedItem: filtered) {
            // The key leaves out the feed id because every episode here comes from the same feed;
            // the first of two items with equal date and title is kept.
            final var key = new KeyValue(feedItem.publishedMs, feedItem.episodeTitle);
            if (seen.add(key)) {
                deduped.add(feedItem);
            }
        }
        return CollectionsKt.sortedWith(deduped, new FieldComparator(7));
    }

    /**
     * Collects the title and date of every item element.
     */
    public static ArrayList<ParsedItem> parseRssItems(XmlPullParser parser) throws IOException, XmlPullParserException {
        final var items = new ArrayList<ParsedItem>();
        var inItem = false;
        // itemDepth holds the depth of the open item start tag, so its direct children sit at
        // itemDepth + 1 and its own end tag at itemDepth.
        var itemDepth = 0;
        String currentTitle = null;
        String currentPubDate = null;
        String currentDate = null;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Names are compared on their part after ':', so a prefixed tag is matched by
                    // its local name.
                    final var tagName = StringsKt.substringAfter((parser.getName() != null) ? parser.getName() : "",':');
                    // Only one item is tracked at a time; an item start tag inside an open item
                    // does not reset the collected fields.
                    if (!inItem && tagName.equals("item")) {
                        inItem = true;
                        itemDepth = parser.getDepth();
                        currentTitle = null;
                        currentPubDate = null;
                        currentDate = null;
                    } else if (inItem && parser.getDepth() == itemDepth + 1) {
                        final var qualifiedName = (parser.getName() != null) ? parser.getName() : "";
                        // The first title wins; a later title child in the same item is not read.
                        if (tagName.equals("title") && currentTitle == null) {
                            currentTitle = readText(parser);
                        } else if (tagName.equals("pubDate") && currentPubDate == null) {
                            currentPubDate = readText(parser);
                        } else if (StringsKt.endsWith(qualifiedName, ":date", false) && tagName.equals("date") && currentDate == null) {
                            currentDate = readText(parser);
                        }
                        // readText stops on this child's END_TAG; parser.next() below moves past it.
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only an end tag at the item's own depth can close it; end tags of children
                    // fall through.
                    if (inItem && parser.getDepth() == itemDepth) {
                        final var endTagName = StringsKt.substringAfter(((parser.getName() != null) ? parser.getName() : ""),':');
                        if (endTagName.equals("item")) {
                            // pubDate is preferred; the prefixed date text is used only when no
                            // pubDate was seen.
                            final var dateStr = currentPubDate != null ? currentPubDate : currentDate;
                            Long epochMillis;
                            if (dateStr != null) {
                                final String normalized = normalizeWhitespace(dateStr);
                                // Text that is empty after normalizing, such as whitespace only,
                                // gives a null date.
                                if (normalized.length() != 0) {
                                    // RFC 822 first
                                    final PatternMatch rfcMatch = RFC822_PATTERN.match(normalized);
                                    // Each break out of this labeled block leaves epochMillis
                                    // null, so the ISO 8601 attempt below still runs.
                                    rfc822:
                                    {
                                        if (rfcMatch != null) {
                                            final GroupValues groups = (GroupValues) rfcMatch.getGroupValues();
                                            final String day = groups.get(1);
                                            final String mon = groups.get(2);
                                            final String yr = groups.get(3);
                                            final String hour = groups.get(4);
                                            final String minute = groups.get(5);

                                            // The first three letters are lowercased and looked
                                            // up: "Sept" becomes "sep", giving 9. An unknown name
                                            // gives indexOf -1, and therefore 0.
                                            final int monthIdx = MONTH_NAMES.indexOf(StringsKt.take(3, mon).toLowerCase(Locale.ROOT)) + 1;
                                            if (monthIdx == 0) {
                                                epochMillis = null;
                                                break rfc822;
                                            }

                                            int fullYear = Integer.parseInt(yr);
                                            // Two-digit years pivot at 50, so 49 becomes 2049 and
                                            // 50 becomes 1950. The pattern allows two to four
                                            // digits, so a three-digit year is rejected here.
                                            if (yr.length() == 2) {
                                                fullYear += (fullYear < 50) ? 2000 : 1900;
                                            } else if (yr.length() != 4) {
                                                epochMillis = null;
                                                break rfc822;
                                            }

                                            final String sec = groups.get(6);
                                            // An empty seconds group gives 0. Fractional seconds
                                            // are matched by the pattern but not captured, so they
                                            // are dropped.
                                            final int second = sec.length() > 0 ? Integer.parseInt(sec) : 0;
                                            // Group 7 holds whatever text follows the time,
                                            // trimmed, and is treated as the zone.
                                            final String tz = StringsKt.trim(groups.get(7)).toString();

                                            // Zone: empty → UTC, then the table, then an offset string (+HHMM / -HH:MM)
                                            Integer offsetMin;
                                            if (tz.length() == 0) {
                                                offsetMin = 0;
                                            } else {
                                                // The abbreviation is uppercased before lookup, so
                                                // "est" maps to -300 minutes.
                                                final Integer offset = ZONE_OFFSETS.get(tz.toUpperCase(Locale.ROOT));
                                                if (offset != null) {
                                                    offsetMin = offset;
                                                } else {
                                                    // Accepted offset forms with an optional GMT or UTC
                                                    // prefix: "+0530" gives 330, "-05:00" gives -300 and
                                                    // "GMT+02:00" gives 120. Anything else, such as an
                                                    // abbreviation missing from the table, makes the
                                                    // date null.
                                                    final Pattern offsetPattern = Pattern.compile("^(?:GMT|UTC)?([+-])(\\d{2}):?(\\d{2})$");
                                                    final String upper = tz.toUpperCase(Locale.ROOT);
                                                    final Matcher matcher = offsetPattern.matcher(upper);
                                                    final PatternMatch offsetMatch = matcher.matches() ? new PatternMatch(matcher, upper) : null;
                                                    if (offsetMatch != null) {
                                                        final GroupValues offsetGroups = (GroupValues) offsetMatch.getGroupValues();
                                                        final int hours = Integer.parseInt(offsetGroups.get(2));
                                                        final int minutes = Integer.parseInt(offsetGroups.get(3));
                                                        // The offset is accepted only when hours are at most
                                                        // 18 and minutes at most 59; otherwise the date is
                                                        // null.
                                                        if (hours <= 18 && minutes <= 59) {
                                                            final var totalMin = hours * 60 + minutes;
                                                            offsetMin = totalMin * (Objects2.equal(offsetGroups.get(1), "-") ? -1 : 1);
                                                        } else {
                                                            offsetMin = null;
                                                        }
                                                    } else {
                                                        // Unknown zone — skip
                                                        offsetMin = null;
                                                    }
                                                }
                                            }

                                            if (offsetMin == null) {
                                                epochMillis = null;
                                                break rfc822;
                                            }

                                            Object epoch;
                                            try {
                                                // Minutes are converted to seconds for the offset.
                                                // Values the calendar rejects, such as day 31 in a
                                                // 30-day month or hour 25, throw inside the try and
                                                // end up as a null date.
                                                epoch = LocalDateTime.of(fullYear, monthIdx, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), second)
                                                        .toInstant(ZoneOffset.ofTotalSeconds(offsetMin * 60))
                                                        .toEpochMilli();
                                            } catch (Throwable e) {
                                                epoch = new Failure(e);
                                            }
                                            // A caught exception is replaced by a Failure marker,
                                            // which is mapped to null here so that the cast below
                                            // yields null.
                                            if (epoch instanceof Failure) {
                                                epoch = null;
                                            }
                                            epochMillis = (Long) epoch;
                                        } else {
                                            epochMillis = null;
                                        }
                                    }

                                    // Then ISO 8601
                                    if (epochMillis == null) {
                                        // The ISO 8601 pattern is tried only when the RFC 822
                                        // attempt produced no value.
                                        final PatternMatch isoMatch = ISO8601_PATTERN.match(normalized);
                                        if (isoMatch != null) {
                                            final List isoGroups = isoMatch.getGroupValues();
                                            Object epoch;
                                            try {
                                                final GroupValues groups = (GroupValues) isoGroups;
                                                final LocalDate date = LocalDate.of(Integer.parseInt(groups.get(1)), Integer.parseInt(groups.get(2)), Integer.parseInt(groups.get(3)));

                                                final String frac = groups.get(7);
                                                // The fraction is padded or cut to nine digits of
                                                // nanoseconds: "5" gives 500000000 and "1234567891"
                                                // gives 123456789.
                                                final int nanos = (frac.length() > 0) ? Integer.parseInt(StringsKt.take(9, StringsKt.padEnd(frac, 9, '0'))) : 0;

                                                final LocalTime time;
                                                // Date-only text such as yyyy-mm-dd is read as
                                                // midnight.
                                                if (groups.get(4).length() == 0) {
                                                    time = LocalTime.MIDNIGHT;
                                                } else {
                                                    final String sec = groups.get(6);
                                                    time = LocalTime.of(Integer.parseInt(groups.get(4)), Integer.parseInt(groups.get(5)), sec.length() > 0 ? Integer.parseInt(sec) : 0, nanos);
                                                }

                                                String tzStr = groups.get(8);
                                                final ZoneOffset offset;
                                                // Offset forms: empty or Z is UTC; a three-character
                                                // "+05" is read as whole hours; "+0530" gets a colon
                                                // inserted to become "+05:30"; "-05:00" is passed
                                                // unchanged.
                                                if (tzStr.length() == 0 || tzStr.equalsIgnoreCase("Z")) {
                                                    offset = ZoneOffset.UTC;
                                                } else if (tzStr.length() == 3) {
                                                    offset = ZoneOffset.ofHours(Integer.parseInt(tzStr));
                                                } else {
                                                    if (!StringsKt.contains(tzStr, ':')) {
                                                        tzStr = tzStr.substring(0, 3) + ":" + tzStr.substring(3);
                                                    }
                                                    offset = ZoneOffset.of(tzStr);
                                                }

                                                // The local date and time are interpreted at the
                                                // parsed offset, then converted to epoch millis.
                                                epoch = LocalDateTime.of(date, time).toInstant(offset).toEpochMilli();
                                            } catch (Throwable e) {
                                                epoch = new Failure(e);
                                            }
                                            if (epoch instanceof Failure) {
                                                epoch = null;
                                            }
                                            epochMillis = (Long) epoch;
                                        } else {
                                            epochMillis = null;
                                        }
                                    }
                                } else {
                                    epochMillis = null;
                                }
                            } else {
                                epochMillis = null;
                            }
                            // An item is added even when its date is null; a missing title becomes
                            // an empty string.
                            items.add(new ParsedItem(
                                    normalizeWhitespace(currentTitle != null ? currentTitle : ""),
                                    epochMillis
                            ));
                            // Clearing inItem lets the next item start tag begin a new record.
                            inItem = false;
                        }
                    }
                    break;
            }
            // After a readText call this step moves past the child's end tag, on which readText
            // stopped.
            eventType = parser.next();
        }
        return items;
    }

    /**
     * Reads the text content up to the end tag of the current element.
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // This is the depth of the element whose start tag is current, so the loop stops at that
        // element's matching end tag.
        final var depth = parser.getDepth();
        final var result = new StringBuilder();
        int next = parser.next();
        // Text from nested elements is concatenated as well, so a title containing a child element
        // with text "c" after "a" yields "ac".
        while (next != XmlPullParser.END_TAG || parser.getDepth() != depth) {
            if (next == XmlPullParser.TEXT || next == XmlPullParser.CDSECT || next == XmlPullParser.ENTITY_REF) {
                result.append((parser.getText() != null) ? parser.getText() : "");
            }
            // Reaching END_DOCUMENT ends the loop early and returns the text collected so far.
            if (next == XmlPullParser.END_DOCUMENT) {
                break;
            }
            next = parser.next();
        }
        return result.toString();
    }
}

/*
 * Parses an update description from a stream into a VersionInfo in one pass. Only elements
 * directly under the root are read; each one's trimmed text goes to the matching setter, and
 * unknown tags are ignored. XML and number errors become IOException, so callers handle a single
 * exception type.
 */
package app.util;

import android.util.Xml;

import com.brivaro.doorbell.entity.VersionInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the server's update description, an XML document whose root holds the elements version
 * (the version code), name (the apk file name), url, force and description.
 */
public abstract class VersionParser {

    public static VersionInfo parse(InputStream in) throws IOException {
        // Elements that are absent leave whatever a new VersionInfo holds.
        VersionInfo info = new VersionInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Depth 2 means a direct child of the root; deeper or nested elements are skipped.
                if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                    continue;
                }
                String tag = parser.getName();
                // nextText moves the parser to the element's end tag, and it throws if the element
                // contains child elements.
                String text = parser.nextText().trim();
                if ("version".equals(tag)) {
                    // Non-numeric version text raises NumberFormatException, which is wrapped
                    // below.
                    info.setVersion(Integer.parseInt(text));
                } else if ("name".equals(tag)) {
                    info.setName(text);
                } else if ("url".equals(tag)) {
                    info.setUrl(text);
                } else if ("force".equals(tag)) {
                    info.setForce(text);
                } else if ("description".equals(tag)) {
                    info.setDescription(text);
                }
            }
        } catch (XmlPullParserException | NumberFormatException e) {
            throw new IOException("bad update description", e);
        }
        return info;
    }
}

package c1;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Navigation's NavHostFragment: reads the graph named by app:navGraph (each child
 * element a destination with android:id and android:label), creates its NavController and sets
 * it on itself.
 */
public final class NavHostView extends FrameLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public NavHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int graphId = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                graphId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        List<o> graph = new ArrayList<o>();
        try (XmlResourceParser parser = getResources().getXml(graphId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only direct child elements become destinations and the first one is the start,
                // unlike Navigation, which follows app:startDestination and nested graphs.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    graph.add(new o(parser.getAttributeResourceValue(ANDROID, "id", 0),
                            context.getText(parser.getAttributeResourceValue(ANDROID, "label", 0))));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Navigation graph unreadable", e);
        }
        setTag(new h_2(graph));
    }
}

/*
 * Binds a list of OptionsViewModel items to rows of the options_item layout, reusing recycled row
 * views through a ViewHolder kept in each view's tag. For each row it picks a color from the
 * option name and draws a round badge. The badge holds either the name's first letter or an icon
 * laid over a plain circle. It then fills in the name and description, and shows the count text
 * and arrow only when the option has items. The row's text view is tagged with "ID|LanguageID" so
 * the option and language ids travel with the view. It also has helpers that parse an XML string
 * into a DOM Document and read the first text child of a named element; getValue relies on
 * getElementValue, which returns an empty string rather than null.
 */
package com.velrolor.i.Adapters;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.velrolor.i.ColorGenerator;
import com.velrolor.i.OptionsViewModel;
import com.velrolor.i.R;
import com.velrolor.i.TextDrawable;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OptionsListAdapter extends ArrayAdapter<OptionsViewModel>
        implements View.OnClickListener {
    /**
     * Holds the position of the most recently bound row; it is -1 until the first getView call.
     */
    private int lastPosition = -1;
    private Fragment FragmentRef;
    /**
     * Context used to build IconDrawables, read color resources and create toasts.
     */
    Context c;

    /**
     * The list dm is handed to ArrayAdapter, so getItem(position) and the row count come from it,
     * and every row is inflated from options_item.
     */
    public OptionsListAdapter(Context context, List<OptionsViewModel> dm, Fragment f) {
        super(context, R.layout.options_item, dm);
        c = context;
        this.FragmentRef = f;
    }

    // View lookup cache
    private static class ViewHolder {
        View Separator;
        ImageView Arrow;
        ImageView OptionIconOverlay;
        ImageView OptionIcon;
        TextView OptionText;
        TextView OptionDescription;
        TextView CategoryCount;
        TextView UpdateText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        OptionsViewModel option = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // child views are looked up once; attachToRoot is false because the ListView adds the row
        // itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.options_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.Separator = convertView
                    .findViewById(R.id.separator);
            viewHolder.OptionIcon = (ImageView) convertView
                    .findViewById(R.id.ivOptionImage);
            viewHolder.Arrow = (ImageView) convertView
                    .findViewById(R.id.ivArrow);
            viewHolder.OptionText = (TextView) convertView
                    .findViewById(R.id.TvOptionText);
            viewHolder.OptionDescription = (TextView) convertView
                    .findViewById(R.id.TvOptionDescription);
            viewHolder.CategoryCount = (TextView) convertView
                    .findViewById(R.id.tvCategoryCount);
            viewHolder.OptionIconOverlay = (ImageView) convertView
                    .findViewById(R.id.ivOptionImageOverlay);

            // Storing the holder in the tag lets the else branch skip findViewById on recycled
            // rows; the cast there assumes every recycled view was built by this branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // configure view holder
        ColorGenerator generator = ColorGenerator.DEFAULT;
        // pick a color for the option name
        int color = generator.getColor(option.getOptionName());
        // d stays null for default rows, and setting a null drawable on the overlay clears any
        // icon left over from a recycled row at positions 9 to 11.
        IconDrawable d=null;
        TextDrawable drawable  = null;
        // rows 9-11 show an icon over a plain circle, the rest show the first letter
        switch (position) {
            case 9:
                // The empty label gives a bare colored circle, and the white 30dp icon in d is
                // drawn on top of it through the overlay view.
                drawable = TextDrawable.builder().buildRound("", color);
                d = new IconDrawable(c, Iconify.IconValue.fa_list_ul).colorRes(R.color.white).sizeDp(30);
                break;
            case 10:
                drawable = TextDrawable.builder().buildRound("", color);
                d = new IconDrawable(c, Iconify.IconValue.fa_star_half_o).colorRes(R.color.white).sizeDp(30);
                break;
            case 11:
                // Position 11 uses a fixed color resource instead of the color generated from the
                // name.
                drawable = TextDrawable.builder().buildRound("", c.getResources().getColor(R.color.FacebookColor));
                d=new IconDrawable(c, Iconify.IconValue.fa_facebook).colorRes(R.color.white).sizeDp(30);
                break;
            default:
                // The badge letter is the upper-cased first character, e.g. "settings" gives "S";
                // an empty option name makes substring(0, 1) throw
                // StringIndexOutOfBoundsException.
                drawable = TextDrawable.builder().buildRound(option.getOptionName().substring(0, 1).toUpperCase(), color);
                break;
        }
        viewHolder.OptionIcon.setImageDrawable(drawable);
        viewHolder.OptionIconOverlay.setImageDrawable(d);
        viewHolder.OptionText.setText(option.getOptionName());
        viewHolder.OptionDescription.setText(option.getOptionDescription());
        // A count above zero shows both views, e.g. 3 gives "{fa-list} 3 Categories"; zero or less
        // hides them with GONE so they take no space. The else branch is needed because a recycled
        // row may still show them.
        if (option.getCurrentItemCount() > 0) {
            viewHolder.Arrow.setVisibility(View.VISIBLE);
            viewHolder.CategoryCount.setVisibility(View.VISIBLE);

            viewHolder.CategoryCount.setText("{fa-list} " + option.getCurrentItemCount() + " Categories");
        } else {
            viewHolder.CategoryCount.setVisibility(View.GONE);
            viewHolder.Arrow.setVisibility(View.GONE);
        }
        // The tag joins the id and the language id with a pipe, e.g. id 7 and language 2 give
        // "7|2".
        viewHolder.OptionText.setTag(option.getID() + "|"
                + option.getLanguageID());


        lastPosition = position;
        // Return the completed view to render on screen
        return convertView;
    }

    public void onClick(View v) {
    }

    @SuppressWarnings("unused")
    private void startNewAsyncTask(String LanguageID) {
    }

    @SuppressWarnings("unused")
    public static interface OnOptionUpdatedListener {
        public void onOptionUpdated();
    }

    /**
     * Shows message in a toast with black text for 2000 ms, built on the stored context c.
     */
    private void showMessage(String message) {
        SuperActivityToast superActivityToast = new SuperActivityToast(c);
        superActivityToast.setText(message);
        superActivityToast.setDuration(2000);
        superActivityToast.setTextColor(Color.BLACK);
        superActivityToast.show();
    }

    /**
     * Returns null when the builder can't be created, when the text isn't well-formed XML, or when
     * reading fails; in each case the exception message is logged first.
     */
    public Document getDomElement(String XML) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Asks the parser to reject any DOCTYPE declaration. If the parser doesn't support
            // this feature, the exception is swallowed and parsing goes on with default settings.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource();
            // Giving the parser a character stream means the string's characters are read
            // directly, so an encoding named in the XML declaration isn't used to decode bytes.
            is.setCharacterStream(new StringReader(XML));
            doc = db.parse(is);
        } catch (ParserConfigurationException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (SAXException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        }
        // return DOM
        return doc;
    }

    /**
     * Finds descendants of item named str at any depth and reads only the first one; when none
     * match, n.item(0) is null and the result is an empty string.
     */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return this.getElementValue(n.item(0));
    }

    /**
     * Walks the direct children in order and returns the value of the first text node. A null
     * element, or one with no text child, gives "". Only that one node is returned, so for
     * <a>x<b/>y</a> the result is just "x".
     */
    public final String getElementValue(Node elem) {
        Node child;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (child = elem.getFirstChild(); child != null; child = child
                        .getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }
}

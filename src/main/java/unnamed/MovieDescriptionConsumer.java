/*
 * Renders a movie's details as an HTML page in a web view. It shows a loading view over the web
 * view, then builds a script for a failing cover image, a body styled with the theme text colour
 * and padding, an optional floated cover image and a block of labelled fields, and loads the
 * result. Labels use the theme's active icon colour, and free text is HTML-escaped. Fields that
 * are empty, zero or null are left out.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

final class MovieDescriptionConsumer implements Consumer
{
    private final DescriptionHolder descriptionHolder;

    @Override
    public void accept(Object value)
    {
        Movie movie = (Movie) value;

        // Nothing in this method makes the web view visible again or hides the loading view.
        descriptionHolder.webView.setVisibility(View.INVISIBLE);
        descriptionHolder.loadingView.setVisibility(View.VISIBLE);

        String linkColor = descriptionHolder.user.getThemeColors().activeIconHex;
        // Drops the first two hex digits, which are the alpha byte of the ARGB colour: 0xFF336699
        // gives "ff336699", then "#336699".
        String textColor = "#" + Integer.toHexString(descriptionHolder.user.getThemeColors().normalTextColor).substring(2);

        String errorText = "";
        // If the movie is not a favourite, a cover that fails to load is removed from the page. If
        // it is a favourite, the failed image becomes the active favourite icon at 24 pixels wide,
        // and its onerror is cleared so a failing icon does not call onError again.
        if (!(Boolean) movie.getFavoriteState().getValue())
        {
            errorText += "document.getElementsByTagName(\"img\")[0].remove();";
        }
        else
        {
            errorText += "var image = document.getElementsByTagName(\"img\")[0];" +
                "image.src = \"ic_favorite_active.png\";" +
                "image.width = \"24\";" +
                "image.onerror = \"\";";
        }

        // Page opening: the script, a body padded by the holder's padding in pixels, and a font
        // tag in the text colour. The closing tags are added in the load step.
        String html = "<html>" +
            "<script>function onError() {" + errorText + "}</script>" +
            "<body style=\"margin: 0; padding: " + descriptionHolder.padding + "px\">" +
            "<font color='" + textColor + "'>";

        // The img tag is left open at its src attribute. The image URL and closing quote are
        // appended in the cover branch of the load step, so both cover checks must agree.
        if (!TextUtils.isEmpty(movie.cover))
        {
            html += "<img style=\"float: left; margin-right: " +
                descriptionHolder.padding + "px; margin-bottom: " +
                descriptionHolder.padding + "px;\" width=\"45%\" onerror=\"onError()\" src=\"";
        }

        StringBuilder description = new StringBuilder();
        if (movie != null)
        {
            if (!TextUtils.isEmpty(movie.name))
            {
                description.append("<big>");
                description.append(TextUtils.htmlEncode(movie.name));
                description.append("</big>");
                description.append("<br/>");
            }
            if (!TextUtils.isEmpty(movie.originalName))
            {
                description.append(TextUtils.htmlEncode(movie.originalName));
                description.append("<br/>");
            }
            // Each field starts and ends with a line break, so consecutive fields are separated by
            // a blank line.
            if (movie.year > 0)
            {
                description
                    .append("<br/><font color='" + linkColor + "'>")
                    .append(descriptionHolder.yearLabel).append(":").append(" </font>")
                    .append(movie.year)
                    .append("<br/>");
            }

            // Ratings print with two decimals in the device locale: 7.5 becomes "7.50", or "7,50"
            // where a comma is the decimal separator.
            if (movie.ratingKinopoisk > 0)
            {
                description
                    .append("<br/><font color='" + linkColor + "'>")
                    .append(descriptionHolder.kinopoiskLabel).append(": ").append("</font>")
                    .append(String.format(Locale.getDefault(), "%.02f", movie.ratingKinopoisk))
                    .append("<br/>");
            }

            if (movie.ratingImdb > 0)
            {
                description
                    .append("<br/><font color='" + linkColor + "'>")
                    .append(descriptionHolder.imdbLabel).append(": ").append("</font>")
                    .append(String.format(Locale.getDefault(), "%.02f", movie.ratingImdb))
                    .append("<br/>");
            }

            ArrayList<Genre> genres = movie.genres;
            if ((genres != null) && (genres.size() > 0))
            {
                description
                    .append("<br/><font color='" + linkColor + "'>")
                    .append(descriptionHolder.genresLabel).append(": ").append("</font>");

                // Genre names are joined with commas, and a null name adds nothing between its
                // commas: Drama, null, Crime gives "Drama, , Crime".
                for (int i = 0; i < genres.size(); i++)
                {
                    String genreName = genres.get(i).name;
                    description.append(genreName == null ? "" : TextUtils.htmlEncode(genreName));
                    if (i < (genres.size() - 1))
                    {
                        description.append(", ");
                    }
                }
                description.append("<br/>");
            }

            if (!TextUtils.isEmpty(movie.director))
            {
                description
                    .append("<br/><font color='" + linkColor + "'>")
                    .append(descriptionHolder.directorLabel).append(": ").append("</font>")
                    .append(TextUtils.htmlEncode(movie.director))
                    .append("<br/>");
            }
            if (!TextUtils.isEmpty(movie.actors))
            {
                description
                    .append("<br/><font color='" + linkColor + "'>")
                    .append(descriptionHolder.actorsLabel).append(": ").append("</font>")
                    .append(TextUtils.htmlEncode(movie.actors))
                    .append("<br/>");
            }

            if (!TextUtils.isEmpty(movie.description))
            {
                description
                    .append("<br/><font color='" + linkColor + "'>")
                    .append(descriptionHolder.descriptionLabel).append(": ").append("</font>")
                    .append(TextUtils.htmlEncode(movie.description))
                    .append("<br/>");
            }

            // Strips the outer breaks. With only a year, "<br/><font…>Year: </font>2010<br/>"
            // loses its first five characters and its last break, leaving just the labelled year.
            if (description.toString().startsWith("<br/>")) {
                description.delete(0, 5);
            }
            if (description.toString().endsWith("<br/>")) {
                description.delete(description.lastIndexOf("<br/>"), description.length());
            }
        }

        // With a cover, relative names such as the favourite icon resolve against the app's
        // drawable resources. The image URL is the user's image base path followed by the escaped
        // cover name.
        if (!TextUtils.isEmpty(movie.cover))
        {
            descriptionHolder.webView.loadDataWithBaseURL(
                "file:///android_res/drawable/",
                html +
                    descriptionHolder.user.getImageBasePath() +
                    TextUtils.htmlEncode(movie.cover) + "\"/><p>" + description.toString() + "</p></font></body></html>",
                "text/html", "UTF-8",
                null);
        }
        else
        {
            // Without a cover no base URL is given, and the page has no img tag for the error
            // script to act on.
            descriptionHolder.webView.loadDataWithBaseURL(
                null,
                html + description.toString() + "</p></font></body></html>",
                "text/html", "UTF-8",
                null);
        }
    }

    MovieDescriptionConsumer(DescriptionHolder descriptionHolder) {
        this.descriptionHolder = descriptionHolder;
    }
}

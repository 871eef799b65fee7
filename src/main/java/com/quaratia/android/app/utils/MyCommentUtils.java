/*
 * Converts comment content between editor HTML and a list of CommentPart objects, in both
 * directions. getPartsFromHtmlNew swaps br and hr tags for placeholder tokens and parses the HTML
 * with Jsoup. addNode then flattens the body into the static inlinedNodes list, tagging each node
 * with the nearest data-uid, and getPartsFromInlinedNodes turns those nodes into text parts and
 * attachment parts via getFormattedText and createCommentPart. The reverse path,
 * getCommentsFormattedTextAndAttachments, rebuilds HTML from parts, wrapping each line in a div
 * through getCommentOnlyTextFormatted. Because inlinedNodes and dataUid are static and reset on
 * each parse, parsing calls must not overlap.
 */
package com.quaratia.android.app.utils;

import android.content.Context;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.CommentPart;
import com.quaratia.android.app.model.FileModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class MyCommentUtils {

    /**
     * Flat list that addNode fills during getPartsFromHtmlNew; it is null until the first parse.
     */
    private static List<Node> inlinedNodes = null;
    /**
     * Most recent non-empty data-uid seen in document order. It is never restored when addNode
     * leaves an element, so it carries over to every following node until another data-uid
     * appears.
     */
    private static String dataUid = "";

    public static String getCommentsFormattedTextAndAttachments (List<CommentPart> parts) {
        StringBuilder finalTextBuilder = new StringBuilder();
        if ((parts != null) && (parts.size() > 0)) {
            for (CommentPart part : parts) {
                // Parts with non-empty text are emitted as text; otherwise the part's FileModel
                // string is used, and a part with neither contributes nothing.
                if ((part.getText() != null) && !part.getText().isEmpty()) {
                    if (!part.isEdited()) {
                        // Unedited parts reuse their stored markup, with break placeholders turned
                        // back into <br /> tags.
                        finalTextBuilder.append(part.getOriginalText().replace("const_unique_text_to_be_replaced_with_break", "<br />"));
                    } else {
                        // Edited parts are re-rendered; type 5 is the image/video caption type, so
                        // its divs get the caption class that getPartsFromInlinedNodes later
                        // detects.
                        finalTextBuilder.append(MyCommentUtils.getCommentOnlyTextFormatted(part.getText(), (part.getType() == 5)));
                    }
                } else if(part.getFileModel() != null) {
                    finalTextBuilder.append(part.getFileModel().toString());
                }
            }
        }
        return finalTextBuilder.toString();
    }

    /**
     * Attachments come first, then the text. A null commentText throws a NullPointerException.
     */
    public static String getCommentFormattedTextAndAttachments(String commentText, List<FileModel> files) {
        StringBuilder finalTextBuilder = new StringBuilder();
        if ((files != null) && (files.size() > 0)) {
            for (FileModel file : files) {
                finalTextBuilder.append(file.toString());
            }
        }
        // Angle brackets are escaped before formatting, so a literal <b> typed by the user becomes
        // &lt;b&gt; and is not turned into a styled span.
        finalTextBuilder.append(getCommentOnlyTextFormatted(commentText.replace("<", "&lt;").replace(">", "&gt;")));
        return finalTextBuilder.toString();
    }

    public static String getCommentOnlyTextFormatted (String commentText) {
        return getCommentOnlyTextFormatted(commentText, false);
    }

    public static String getCommentOnlyTextFormatted (String commentText, Boolean caption) {
        // b, i and u tags become inline-styled spans; getFormattedText reads these styles back
        // when parsing.
        commentText = commentText.replace("<b>", "<span style=\"font-weight:bold;\">").
                replace("<i>", "<span style=\"font-style:italic;\">").
                replace("<u>", "<span style=\"text-decoration:underline;\">").
                replace("</b>", "</span>").replace("</i>", "</span>").replace("</u>", "</span>");

        StringBuilder finalBuilder = new StringBuilder();
        if (commentText.length() > 0) {
            // String.split drops trailing empty strings, so "a\n" yields one div while "a\n\nb"
            // yields "<div>a</div><div><br /></div><div>b</div>".
            String[] textLines = commentText.split("\\r?\\n");
            for (String textLine : textLines) {
                // A line holding only the hr placeholder becomes a non-editable rule instead of a
                // text div.
                if ("const_unique_text_to_be_replaced_with_hr".equals(textLine)) {
                    finalBuilder.append("<div contenteditable=\"false\"><hr /></div>");
                } else {
                    finalBuilder.append("<div");
                    if (caption) {
                        finalBuilder.append(" class=\"bu-image-comment\"");
                    }
                    finalBuilder.append(">");
                    if (textLine.length() > 0) {
                        finalBuilder.append(textLine);
                    } else {
                        // An empty line gets a <br /> so its div still renders as a blank line.
                        finalBuilder.append("<br />");
                    }
                    finalBuilder.append("</div>");
                }
            }
        }

        return finalBuilder.toString();
    }

    /**
     * Concatenates each FileModel's string form; a null or empty list gives "".
     */
    public static String generateCommentTextFromAttachments (List<FileModel> fileModels) {
        StringBuilder strBuilder = new StringBuilder();
        if ((fileModels != null) && (fileModels.size() > 0)) {
            for (FileModel fileModel : fileModels) {
                strBuilder.append(fileModel.toString());
            }
        }
        return strBuilder.toString();
    }

    public static String generateSnippetFromAttachments(Context context, List<FileModel> fileModels) {
        StringBuilder snippetStrBuilder = new StringBuilder();
        // The break at the end of the loop means only the first file is described. A null list
        // throws, and an empty list returns "".
        for (FileModel fileModel : fileModels) {
            String prettyName = context.getString(R.string.attachment);
            try {
                String mimeType = fileModel.getMimeType();
                if ((mimeType != null) && !mimeType.isEmpty()) {
                    // prettyName is set before the substring, so a MIME type without "/" makes
                    // indexOf return -1, the substring throws, the exception is caught, and the
                    // whole MIME string is kept. Otherwise "image/png" yields "( image )".
                    prettyName = mimeType;
                    prettyName = prettyName.substring(0, prettyName.indexOf("/"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            snippetStrBuilder.append("( ");
            snippetStrBuilder.append(prettyName);
            snippetStrBuilder.append(" )");
            break;
        }
        return snippetStrBuilder.toString().trim();
    }

    public static ArrayList<CommentPart> getPartsFromHtmlNew(String commentText, ArrayList<FileModel> fileModels) {
        // Breaks become text tokens before parsing, so line breaks survive inside TextNodes and
        // are restored as "\n" or <br /> later. Only these exact lower-case spellings are matched.
        commentText = commentText.replaceAll("<br />|<br>|<br/>", "const_unique_text_to_be_replaced_with_break");
        commentText = commentText.replaceAll("<hr />|<hr>|<hr/>", "const_unique_text_to_be_replaced_with_hr");

        ArrayList<CommentPart> parts = new ArrayList<>();
        try {
            Document document = Jsoup.parse(commentText);
            Document.OutputSettings settings = new Document.OutputSettings();
            // Pretty printing is off so that node.toString(), stored as originalText, keeps the
            // markup without added indentation or newlines.
            settings.prettyPrint(false);
            document.outputSettings(settings);

            List<Node> nodes = document.body().childNodes();
            // Shared parse state is reset before flattening, so nothing leaks from a previous
            // call.
            inlinedNodes = new ArrayList<>();
            dataUid = "";
            addNode(nodes);

            parts =  getPartsFromInlinedNodes(inlinedNodes, fileModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parts;
    }

    // Flattens nested div structure into inlinedNodes, tagging each with the nearest data-uid
    private static void addNode (List<Node> nodes) {
        for (Node node : nodes) {
            // A node's own data-uid updates the running value, which is then stamped on it and on
            // later nodes.
            String uid = node.attr("data-uid");
            if (!uid.isEmpty()) {
                dataUid = node.attr("data-uid");
            }
            if (node instanceof TextNode) {
                // The uid is stored on the text node so getPartsFromInlinedNodes can read it back
                // as the part's data uid.
                node.attr("data-uid", dataUid);
                inlinedNodes.add(node);
            } else if (node instanceof Element) {
                Element element = (Element) node;
                List<Node> childNodes = element.childNodes();
                boolean structure = false;
                for (Node childNode : childNodes) {
                    // select includes the element itself, so structure is true when any child
                    // element is or contains a div; the element is then treated as a wrapper and
                    // its children are flattened recursively.
                    if ((childNode instanceof Element) && (((Element) childNode).select("div").first() != null)) {
                        structure = true;
                        break;
                    }
                }
                if (structure) {
                    addNode(childNodes);
                } else if (element.select("div").first() != null) {
                    node.attr("data-uid", dataUid);
                    inlinedNodes.add(node);
                } else {
                    // Inline elements such as spans are re-parsed inside a new div, so a top-level
                    // <span>x</span> becomes <div data-uid="…"><span>x</span></div>.
                    Element divElement = new Element("div");
                    divElement.append(String.valueOf(node));
                    divElement.attr("data-uid", dataUid);
                    inlinedNodes.add(divElement);
                }
            }
        }
    }

    private static ArrayList<CommentPart> getPartsFromInlinedNodes(List<Node> nodes, ArrayList<FileModel> fileModels) {

        ArrayList<CommentPart> resCommentParts = new ArrayList<>();

        try {
            for (Node node : nodes) {
                if (node instanceof TextNode) {
                    // Whitespace-only text nodes produce no part.
                    if (!((TextNode) node).text().trim().isEmpty()) {
                        CommentPart textCommentPart = new CommentPart();
                        textCommentPart.setType(0);
                        // The empty-string placeholder is removed, brackets are escaped and break
                        // tokens become newlines; originalText keeps the raw node markup with its
                        // tokens.
                        textCommentPart.setText(((TextNode) node).text().
                                replace("const_unique_text_to_be_replaced_with_empty_string", "").
                                replace("<", "&lt;").replace(">", "&gt;").
                                replace("const_unique_text_to_be_replaced_with_break", "\n"));
                        textCommentPart.setDataUid(node.attr("data-uid"));
                        textCommentPart.setOriginalText(node.toString());
                        resCommentParts.add(textCommentPart);
                    }
                } else  if (node instanceof Element) {
                    Element element = (Element) node;
                    List<Node> childNodes = element.childNodes();
                    StringBuilder stringBuilder = new StringBuilder();
                    // The block's text and formatted child elements are accumulated into one text
                    // part, while children with a data-id become attachment parts.
                    if (childNodes.size() > 0) {
                        for (Node childNode : childNodes) {
                            if (childNode instanceof TextNode) {
                                stringBuilder.append(((TextNode) childNode).text().replace("const_unique_text_to_be_replaced_with_empty_string", "").
                                        replace("<", "&lt;").replace(">", "&gt;").
                                        replace("const_unique_text_to_be_replaced_with_break", "\n"));
                            } else if (childNode instanceof Element) {
                                String dataId = childNode.attr("data-id");
                                if (dataId.isEmpty()) {
                                    stringBuilder.append(getFormattedText(childNode));
                                } else {
                                    // The attachment part is added immediately, so it precedes the
                                    // block's text part even when the text came first. The block
                                    // node is passed, so the uid comes from the block.
                                    resCommentParts.add(createCommentPart(dataId, fileModels, node));
                                }
                            }
                        }
                    } else {
                        // A childless element is itself checked for a data-id.
                        String dataId = node.attr("data-id");
                        if (dataId.isEmpty()) {
                            stringBuilder.append(getFormattedText(node));
                        } else {
                            resCommentParts.add(createCommentPart(dataId, fileModels, node));
                        }
                    }

                    if (stringBuilder.length() != 0) {
                        CommentPart commentPart = new CommentPart();
                        commentPart.setText(stringBuilder.toString());
                        commentPart.setDataUid(node.attr("data-uid"));
                        commentPart.setOriginalText(node.toString());
                        // select matches the element itself too; a caption class anywhere in the
                        // block marks the part as type 5, otherwise type 0.
                        Element imgCommentElement = element.select(".bu-image-comment").first();
                        Element videoCommentElement = element.select(".bu-video-comment").first();
                        if ((imgCommentElement == null) && (videoCommentElement == null)) {
                            commentPart.setType(0);
                        } else {
                            commentPart.setType(5);
                        }
                        resCommentParts.add(commentPart);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resCommentParts;
    }

    private static String getFormattedText (Node node) {
        // The cast assumes an Element; callers only pass Elements. wholeText keeps descendant text
        // without normalizing whitespace.
        Element element = (Element) node;
        String resText = element.wholeText().replace("const_unique_text_to_be_replaced_with_empty_string", "").
                replace("<", "&lt;").replace(">", "&gt;").
                replace("const_unique_text_to_be_replaced_with_break", "\n");
        String styleStr = "";
        try {
            // Elements.attr returns the style of the first matched span that has one, which may be
            // the element itself.
            styleStr = element.select("span").attr("style");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((styleStr != null) && !styleStr.isEmpty()) {
            // Spaces are removed before matching, so "font-weight: bold" also matches. Tags nest
            // with b innermost and font outermost: "hi" styled "font-weight: bold; color: rgb(255,
            // 0, 0)" becomes <font color="#ff0000"><b>hi</b></font>.
            if (styleStr.replace(" ", "").contains("font-weight:bold")) {
                resText = "<b>" + resText + "</b>";
            }

            if (styleStr.replace(" ", "").contains("font-style:italic")) {
                resText = "<i>" + resText + "</i>";
            }

            if (styleStr.replace(" ", "").contains("text-decoration:underline")) {
                resText = "<u>" + resText + "</u>";
            }

            if (styleStr.replace(" ", "").contains("color:")) {
                try {
                    // Only rgb(...) colours are read. A colour without "rgb" makes indexOf return
                    // -1, the substring throws, and the colour is dropped while the other styles
                    // are kept.
                    String colorStr = styleStr.substring(styleStr.indexOf("rgb"));
                    String colorRgbStr = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.indexOf(")"));
                    String[] colorArr = colorRgbStr.split("\\s*,\\s*");
                    String colorHexCode = String.format("#%02x%02x%02x", Integer.parseInt(colorArr[0].trim()), Integer.parseInt(colorArr[1].trim()), Integer.parseInt(colorArr[2].trim()));
                    resText = "<font color=\"" + colorHexCode + "\">" + resText + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return resText;
    }

    /**
     * A non-numeric data-id, or an id matching no file, returns a bare CommentPart with no type or
     * file set.
     */
    private static CommentPart createCommentPart (String dataId, ArrayList<FileModel> fileModels, Node node) {
        CommentPart commentPart = new CommentPart();
        try {
            int fileId = Integer.parseInt(dataId);
            for (FileModel fileModel : fileModels) {
                if (fileModel.getFileId() == fileId) {
                    // Audio is checked before image and video; the types are 4 for audio, 2 for
                    // image, 3 for video, and 6 for avi videos and all other files.
                    if (fileModel.isAudio()) {
                        commentPart.setType(4);
                    } else if (fileModel.isImage()) {
                        commentPart.setType(2);
                    } else if (fileModel.isVideo()) {
                        commentPart.setType(3);
                        try {
                            // Any url ending in "avi" switches the type to 6. A null anywhere in
                            // the chain is caught and leaves type 3.
                            if (fileModel.getFileInfoModel().getFile().getUrl().endsWith("avi")) {
                                commentPart.setType(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        commentPart.setType(6);
                    }
                    commentPart.setFileModel(fileModel);
                    commentPart.setDataUid(node.attr("data-uid"));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentPart;
    }
}

/*
 * Carries a response message: HTTP status, a status name, short message, title, message text,
 * actions and a creation timestamp. Every constructor chains to the six-value constructor, which
 * stamps the time. The other constructors then add message keys, format arguments or translated
 * text. mergeArguments fills String.format placeholders in shortMessage and message, so it has to
 * run after both texts and messageArguments are set.
 */
package com.renmevan.web.api;

import com.renmevan.tools.CollectionsTool;
import com.renmevan.tools.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageBundle implements Serializable {

    private static final long serialVersionUID = 1L;

    protected boolean isTranslated = false;
    private int httpStatus;
    private String utdStatus;
    protected String shortMessage;
    protected String title;
    protected String message;
    private LocalAppAction[] actions;
    private long timestamp;
    /**
     * The three key fields are transient, so Java serialization drops them and a deserialized
     * bundle has them as null.
     */
    protected transient String messageKey;
    protected transient String titleKey;
    protected transient String shortMessageKey;
    /**
     * Kept after merging so a translated copy can apply the same arguments to its own text.
     */
    protected String[] messageArguments;
    private List<LocalAppActionTranslated> translatedActions;

    protected MessageBundle() {

    }

    /**
     * The keys are copied only when messageKey is non-empty; otherwise all three stay null even if
     * the title or short-message key has a value.
     */
    public MessageBundle(LocalAppMessage message) {
        this(message.getHttpStatus(), message.name(), message.getShortMessage(), message.getTitle(), message.getMessage(), message.getActions());

        if (!StringTool.isEmpty(message.getMessageKey())) {
            this.messageKey = message.getMessageKey();
            this.titleKey = message.getTitleKey();
            this.shortMessageKey = message.getShortMessageKey();
        }
    }

    public MessageBundle(int httpStatus, String utdStatus, String shortMessage, String title, String message, LocalAppAction[] actions) {
        this();
        this.httpStatus = httpStatus;
        this.utdStatus = utdStatus;
        this.shortMessage = shortMessage;
        this.title = title;
        this.message = message;
        this.actions = actions;
        // Each bundle gets its own time, including translated copies, which do not inherit the
        // source timestamp.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Arguments go positionally into the format placeholders of both the short message and the
     * message.
     */
    public MessageBundle(LocalAppMessage message, String... messageArguments) {
        this(message);
        this.messageArguments = messageArguments;
        mergeArguments();
    }

    /**
     * Builds positional arguments in the order of getSortedArgumentTypes. A type missing from the
     * map yields null: with sorted types [A, B] and map {B: "x"}, the arguments are [null, "x"].
     */
    public MessageBundle(LocalAppMessage message, Map<LocalAppMessage.ArgumentType, String> argumentValues) {
        this(message);
        List<String> argList = new ArrayList<String>();

        LocalAppMessage.ArgumentType[] argArray = message.getSortedArgumentTypes();
        for (LocalAppMessage.ArgumentType argType : argArray) {
            argList.add(argumentValues.get(argType));
        }

        messageArguments = argList.toArray(new String[argList.size()]);
        try {
            mergeArguments();
        } catch (RuntimeException e) {
            throw new RuntimeException("Error merging message arguments for " + message.name(), e);
        }
    }

    /**
     * Copies status, status name and actions from the source bundle; the source text passed to
     * this() is then replaced by the supplied translations. The source arguments are reapplied, so
     * the translated strings need placeholders matching them.
     */
    @SuppressWarnings("unused")
    public MessageBundle(MessageBundle bundle, String title, String message, String shortMessage, List<LocalAppActionTranslated> actions) {
        this(bundle.getHttpStatus(), bundle.getUtdStatus(), bundle.getShortMessage(), bundle.getTitle(), bundle.getMessage(), bundle.getActions());
        this.setTitle(title);
        this.setMessage(message);
        this.setShortMessage(shortMessage);
        this.messageArguments = bundle.getMessageArguments();

        this.translatedActions = actions;
        isTranslated = true;

        mergeArguments();
    }

    public LocalAppAction[] getActions() {
        return actions;
    }

    /**
     * Type MESSAGE, named by utdStatus. For LocalAppMessage sources this is the constant
     * name.
     */
    public AssetKey getAssetKey() {
        return new AssetKey(AssetType.MESSAGE, getUtdStatus());
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getMessage() {
        return message;
    }

    public String[] getMessageArguments() {
        return messageArguments;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public String getShortMessageKey() {
        return shortMessageKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public List<LocalAppActionTranslated> getTranslatedActions() {
        return translatedActions;
    }

    public String getUtdStatus() {
        return utdStatus;
    }

    public boolean isTranslated() {
        return isTranslated;
    }

    protected void mergeArguments() {
        // With no arguments, formatting is skipped and the texts stay exactly as set, including
        // any % characters.
        if (!(CollectionsTool.isEmpty(messageArguments))) {
            shortMessage = String.format(shortMessage, messageArguments);
            message = String.format(message, messageArguments);
        }
    }

    public void setActions(LocalAppAction[] actions) {
        this.actions = actions;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    protected void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    protected void setTitle(String title) {
        this.title = title;
    }
}

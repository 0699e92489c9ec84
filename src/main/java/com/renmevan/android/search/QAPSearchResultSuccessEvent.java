/*
 * Holds a QAPContent in a protected field, with no constructor logic or methods.
 */
package com.renmevan.android.search;

import com.renmevan.web.api.content.QAPContent;

public class QAPSearchResultSuccessEvent
{
    protected QAPContent qapContent;
}

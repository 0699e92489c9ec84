/*
 * Builds an XML element tree in memory and writes it as tab-indented text. Each element keeps a
 * name, a text value and lazily created lists of attributes and children. A slash-separated path
 * passed to addElement creates or reuses intermediate children. toXML walks the tree depth first.
 * Text is URL-encoded as UTF-8 rather than XML-escaped, so "stop & shop" becomes "stop+%26+shop".
 * Exceptions are element values from the number, boolean and date overloads, date attributes and
 * the NoEncode methods, which are stored as given.
 */
package com.renmevan.vo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XmlElement {
    public static final String UNIQUE_SEQ = "~!SEQ_ID!~";
    public static final String ENCODING = "UTF-8";
    
    /**
     * Written only before the root element, and only when isFirst is true.
     */
    static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    String    name;
    /**
     * NameValuePair entries holding the final attribute text. The list is null until the first
     * attribute is added, and toXML treats null as no attributes.
     */
    List      attributes = null;
    /**
     * Child elements in insertion order. The list is null until the first child is added, and find
     * requires it to be non-null.
     */
    List      elements = null;
    /**
     * Text content exactly as it will be written. When it is null or empty and there are no
     * children, toXML closes the tag with "/>".
     */
    String    value  = null;
    
    /**
     * Constructor
     * 
     * @param name - name of the element
     * @param value - the value of the element content
     */
    public XmlElement( String name, Object value ) {
       this.name = name;
       // A null value leaves the element empty. Any other value is converted with toString and
       // URL-encoded, so "O'Doe" is stored as "O%27Doe".
       if( value != null ) {
          this.value = encode( value.toString() );
       }
    }
    
    public XmlElement(String name) {
        this(name, null);
    }
    
    public void addAttribute(String name, int attributeValue ) {
        // The int, double, boolean and long overloads go through the encoding path of the Object
        // overload. Their digits, signs, points and letters pass through URLEncoder unchanged.
        addAttribute(name, Integer.toString(attributeValue));
    }
    
    public void addAttribute(String name, double attributeValue ) {
        addAttribute(name, Double.toString(attributeValue));
    }
    
    public void addAttribute(String name, boolean attributeValue ) {
        addAttribute(name, Boolean.toString(attributeValue));
    }
    
    public void addAttribute(String name, long attributeValue ) {
        addAttribute(name, Long.toString(attributeValue));
    }
    
    public void addAttribute(String name, Date attributeValue, DateFormat formatter ) {
        // The formatted date is stored unencoded, and a null date becomes an empty attribute.
        addAttribute(name, attributeValue != null ? formatter.format(attributeValue) : null, false );
    }
    
    
    public void addAttribute(String name, Object attributeValue) {
        addAttribute(name, attributeValue, true);
    }
    
    /**
     * Same as addAttribute but does not URL encode the value.
     * @param name
     * @param attributeValue
     */
    public void addAttributeNoEncode( String name, Object attributeValue) {
        addAttribute(name, attributeValue, false);
    }
    
    private void addAttribute(String name, Object value, boolean encodeValue)
    {
        // Common path for every attribute overload. A null value becomes the empty string.
        // Duplicate names are not merged: each call appends another pair, and pairs are written in
        // call order.
        String attributeValue = null;
        
        if( value != null ) {
            attributeValue = value.toString();
            if( encodeValue ) {
                try
                {
                    attributeValue = URLEncoder.encode( value.toString(), ENCODING );
                }
                catch (UnsupportedEncodingException e)
                {
                    // UTF-8 is a charset every Java runtime must support, so this branch is not
                    // expected to run.
                    throw new Error("Unsupported Encoding", e );
                }
            }
        }
        else {
            attributeValue = "";
        }
        
        
        NameValuePair     attribute = new NameValuePair( name , attributeValue );        
        
        if( attributes == null ) {
            attributes = new ArrayList();
        }
        attributes.add( attribute );
    }
    
    /**
     * Appends the element as the last child and returns that same element, so the caller can keep
     * filling it.
     */
    public XmlElement addElement( XmlElement element ) {
        if( elements == null ) {
            elements = new ArrayList();
        }
        
        elements.add( element );
        return element;
    }
    
    public XmlElement find(String name) {
        // Returns the first child with exactly this name, or null. It reads elements without a
        // null check, so the list must already exist; the path branch of addElement creates it
        // before calling here.
        int   size = elements.size();
        
        for( int nIndex = 0; nIndex < size; nIndex++) {
            XmlElement   child = (XmlElement) elements.get( nIndex );
            if( child.name.equals( name ) ) {
                return child;
            }
        }
        
        return null;
    }
    
    /**
     * Adds the element to the xml. If the name contains a /,
     * then the first part of name will be a child element, and
     * the last part will be the leaf.
     * 
     * @param name
     * @param value
     * @param encode true if the value should be URL encoded.
     */
    public XmlElement addElement(String name, Object value, boolean encode) {
        XmlElement      element;
        // Splits at the first slash only. "address/street" finds or creates the child "address"
        // and recurses with "street", so later calls with the same prefix add to the same child.
        // "a/b/c" recurses once per slash, and the leaf element is returned.
        int             slashPos = name.indexOf( "/" );
        if( slashPos != -1) {
            String           childName = name.substring( 0, slashPos );
            
            if( elements == null ) {
                elements = new ArrayList();
            }
            
            XmlElement    tree = find( childName );
            if( tree == null || !tree.name.equals( childName ) ) {
                tree = new XmlElement( childName );
                addElement( tree );
            }
            
            element = tree.addElement( name.substring( slashPos+1 ), value, encode );
        }
        else {
            // With encoding, the constructor encodes the value; without it, the raw toString text
            // is set directly.
            if( encode ) {
                element = new XmlElement( name, value );
            }
            else {
                element = new XmlElement( name );
                if( value != null ) {
                   element.value  = value.toString();
                }
            }
            addElement( element );
        }
        
        return element;
    }
    
    public XmlElement addElement(String name, Object value) {
    	return addElement(name, value, true);
    }
    
    public XmlElement addElementNoEncode(String name, String value) {
    	return addElement(name, value, false);
    }
    
    public XmlElement addElement(String name, long value) {
       // Number, boolean and date values are stored without encoding.
       return addElement( name, Long.toString( value ), false );
    }
    
    public XmlElement addElement(String name, double value) {
        return addElement( name, Double.toString( value ), false );
    }
    
    public XmlElement addElement(String name, int value) {
        return addElement( name, Integer.toString( value ), false );
    }
    
    public XmlElement addElement(String name, boolean value) {
        return addElement( name, Boolean.toString( value ), false );
    }

    public XmlElement addElement(String name, Date date, DateFormat formatter ) {
        return addElement( name, date != null ? formatter.format( date ) : null, false );
    }

    
    public XmlElement addElement(String name) {
       // A null value makes an element that toXML writes as self-closing, unless children are
       // added later.
       return addElement(name, null, false);
    }

    public static String encode( String value ) {
        try {
            return URLEncoder.encode( value, ENCODING );
        }
        catch (UnsupportedEncodingException e) {
            throw new Error( "Unsupported Encoding", e );
        }
    
    }
    
    @Override
    public String toString() {
         return toString(true);
    }

    public void toXML(StringBuffer buffer, int level) {
        // Always passes isFirst as true, so a level 0 call writes the header. Other levels start
        // with a newline and one tab per level.
        toXML(buffer, level, true);
    }
    
    @SuppressWarnings("unchecked")
    private void toXML(StringBuffer buffer, int level, boolean isFirst) {
        int                 nIndex;
        
        // Only the root reaches this branch, because children are written at level + 1.
        // toString(false) skips the header but still starts with a newline.
        if( level == 0 ) {
            if(isFirst)
            {
                buffer.append(XML_HEADER);
            }
            buffer.append( "\n" );
        }
        else {
            buffer.append( "\n" );
            for( nIndex = 0; nIndex < level; nIndex++ ) {
                buffer.append( "\t" );
            }
        }
        
        // Start tag
        buffer.append( "<" );
        buffer.append( this.name );

        if( attributes != null ) {
            int size = attributes.size();
            for( nIndex = 0; nIndex < size; nIndex++ ) {
                buffer.append( " " );
                // Values go inside single quotes exactly as stored; no escaping is done here.
                NameValuePair     pair = (NameValuePair) attributes.get( nIndex );
                buffer.append( pair.getName() );
                buffer.append( "='" );
                buffer.append( pair.getValue() );
                buffer.append( "'" );
            }
        }
        
        // An element with children writes only its children, so any text value it also holds is
        // left out. Text alone goes inline between the tags.
        if( elements != null || (this.value != null && this.value.length() > 0) ) {
            if( elements == null) {
                // Close start tag
                buffer.append( ">" );
                buffer.append( this.value );
                
                // end tag
                buffer.append( "</" );
                buffer.append( this.name );
                buffer.append( ">" );
            }
            else {
                // Close start tag
                buffer.append( ">" );
                
                int    size = elements.size();
                for( nIndex = 0; nIndex < size; nIndex++ ) {
                    XmlElement    element = (XmlElement) elements.get( nIndex );
                    element.toXML( buffer, level + 1, isFirst );
                }
    
                // end tag
                buffer.append( "\n" );
                // The end tag goes on its own line, at the element's own indentation.
                for( nIndex = 0; nIndex < level; nIndex++) {
                    buffer.append( "\t" );
                }
                
                buffer.append( "</" );
                buffer.append( this.name );
                buffer.append( ">" );
            }
        }
        else {
            buffer.append( "/>" );
        }
    }

    public String toString(boolean isFirst) {
        StringBuffer   buffer = new StringBuffer();
        // Serializes from level 0 into a new buffer; isFirst controls only the header.
        this.toXML(buffer, 0, isFirst);
        return buffer.toString();
    }
    public static void main(String as[])
    {
        // Builds a person with nested name and address paths and a separately built phone child,
        // then prints it with the header. The shared prefixes produce one name element and one
        // address element, and "O'Doe" prints as "O%27Doe".
        XmlElement e = new XmlElement("person");
        e.addAttribute("id", "123");
        e.addElement("name/first", "Alex");
        e.addElement("name/middle", "Sam");
        e.addElement("name/last", "O'Doe");
        e.addElement("company", "stop & shop");
        e.addElement("address/street", "1 Example Street");
        e.addElement("address/city", "Sampletown");
        e.addElement("address/zip", "00000-0000");
        e.addElement("address/Directions", "go this way ->, then <- that way");

        XmlElement ph = new XmlElement("phone");
        ph.addElement("countryCode", "1");
        ph.addElement("number", "555-010-0000");
        e.addElement(ph);
        System.out.println(e);
    }
    
}

package com.renmevan.services.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For REST services with a JSON payload, this annotation provides meta description on 
 * the properties (fields) of the request/response classes of a REST service.<br>
 * See {@link RestDocQueryParameter} for a "QueryParameter" definition.
 * <p>
 * <pre>Example</pre>

<pre>
&#64;XmlRootElement
&#64;XmlAccessorType(XmlAccessType.NONE)
public class ContentSearchRequest {
  &#64;RestDocProperty(
    desc     = "the number of documents return per page",
    order    = 5)
  Integer size;

  &#64;RestDocProperty(
    desc     = "a flag to show the number of records for service",
    order    = 6)
  Boolean stats;
  ...
}

</pre>
 *
 * @see            ServiceInformationRequest#APIS
 * @see            ServiceInformationRequest#METHODS
 * @see            RestDoc
 *
 * @see            RestDocService
 * @see            RestDocResponse
 * @see            RestDocQueryParameter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RestDocProperty {
    /**
     * The description of this JSON property.
     *
     * Default value is a blank string ("").<br>
     * Example: desc = "the request parameter name"
     */
    String desc               ()                        default "";

    /**
     * The global sorted ordering of all property fields (hierarchical) of this JSON property.<br>
     * <br>
     * Sorting via Method or Field is usually not reliable.<br>
     * Use this to sort all Request/Response fields (hierarchically) of this documented service.<br>
     * <p>
     * <pre>Example of sorting in a hierarchal JSON structure</pre>
     *
     * <pre>
     Java Bean Classes:
     &#64;XmlRootElement
     &#64;XmlAccessorType(XmlAccessType.NONE)
     public class ContentsSearchRequest {
       SimpleContentSearchFilterRequest filter;
     ...
     }
     &#64;XmlRootElement
     &#64;XmlAccessorType(XmlAccessType.NONE)
     public class SimpleContentSearchFilterRequest {
       &#64;RestDocProperty(
         desc      = "a String array of zombie/alpha product codes to filter the search",
         order     = 10)
       String[]      productCodes;
       &#64;RestDocProperty(
         desc      = "The first date of the last time content accessed.",
         order     = 20,
         required  = false)
       UpToDateDate  accessFrom;
       &#64;RestDocProperty(
         desc      = "The last date of the last time content accessed.",
         order     = 50)
       UpToDateDate  accessTo;
       &#64;RestDocProperty(
         desc      = "a String array of zombie/alpha content IDs",
         order     = 40)
       String[]      contentIds;
     ...
     }

    Parent JSON Payload:
     {
       "filter": {
          "productCodes": "A,B,C",
          "accessFrom": "...",
          "accessTo": "...",
          "contentIds": ".."
      },
      ...
     }
</pre>
     */
    int order                 ();

    /**
     * If this property is required.<br>
     * <br>
     * Default is non-required (false).<br>
     * true  = required.<br>
     * false = non-required.
     */
    boolean required          ()                      default false;
}

package com.renmevan.services.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation provides the meta description for a REST service that requires
 * query parameters. This allows the creation of documentation
 * about the query parameters in a nice easy to use format.<br>
 * <br>
 * See {@link RestDocProperty} for a Request/Response 'Property' definition.
 * <p>
 * <pre>Example of a REST Service with a query parameter.</pre>
 *
 * <pre>
&#64;Path("/content")
&#64;Produces(MediaType.APPLICATION_JSON)
public interface ContentDocumentService_JSON {
  &#64;GET
  &#64;Path("/contents/{Id}")
  &#64;Produces(MediaType.APPLICATION_JSON)
  &#64;RestDocService(
    apiType     = ServiceInformationRequest.APIS_CONTENT,
    serviceName = ServiceInformationRequest.METHODS_CONTENT_CONTENT,
    apiName     = "/contentDocument/contents/{contentId}",
    shortDesc   = "Retrieves document.")
  &#64;RestDocQueryParameter(
    name          = "showPDT",
    type          = RestDocType.bool,
    desc          = "this can like a content ID and visit ID - PLEASE DOCUMENT!",
    isRequired    = true)
  &#64;RestDocQueryParameter(
    name          = "returnType",
    type          = RestDocType.string,
    desc          = "concatenated indicators - PLEASE DOCUMENT!",
    defaultValue  = "concatenated indicators",
    isRequired    = false)
  &#64;RestDocQueryParameter(
    name          = "printAll",
    type          = RestDocType.bool,
    desc          = "default print is false - PLEASE DOCUMENT!",
    defaultValue  = "true",
    isRequired    = false)
  &#64;RestDocQueryParameter(
    name          = "LANG",
    type          = RestDocType.string,
    desc          = "the language code - PLEASE DOCUMENT!")
  &#64;RestDocQueryParameter(
    name          = "HEADING_NUM",
    type          = RestDocType.number,
    desc          = "heading number to filter returned XML - PLEASE DOCUMENT!")
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.BAD_REQUEST,
    desc = "The requested content ID is not available."
  )
  ContentDocumentResponse getContentDocument(
    @PathParam("zombieId") ZombieId  id,
    @QueryParam("showPDT")                                  OptionalBoolean showPDT,
    @QueryParam("returnType")                               ContentElements returnType,
    @DefaultValue("true")  @QueryParam("printAll")          OptionalBoolean printAll,
    @QueryParam("LANG")                                     String languageCode,
    @QueryParam("HEADING_NUM")                              OptionalInt headingNumber)
    throws NotFoundException;

  ...
}
</pre>
 *
 * @see            ServiceInformationRequest#APIS
 * @see            ServiceInformationRequest#METHODS
 * @see            RestDoc
 *
 * @see            RestDocProperty
 * @see            RestDocService
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Repeatable(RestDocQueryParameters.class)
public @interface RestDocQueryParameter {
    /**
     * The actual name of the query parameter to pass into the service.<br>
     * <p>
     * <pre>Example</pre>
     * <pre>name = "showPDT"</pre>
     */
    String name         ();

    /**
     * The description of this query parameter.
     *
     * <p>
     * <pre>Example</pre>
     * <pre>desc = "this can like a content ID and visit ID - PLEASE DOCUMENT!"</pre>
     */
    String desc         ();

    /**
     * The type of information in this query parameter. Calling applications
     * use this information to treat the parameter types appropriately.
     * <p>
     * <pre>Example</pre>
     * <pre>type = RestDocType.string</pre>
     *
     * @see RestDocType
     */
    RestDocType type    ();

    /**
     * The default value for this query parameter. If the empty string is returned, this parameter has no default value.
     * <p>
     * <pre>Example</pre>
     * <pre>defaultValue = ""</pre>
     *
     * @return Returns the default value for this query parameter. If there is no default value, the empty string is returned.
     */
    String defaultValue() default "";

    /**
     * Is this parameter required? If not overwritten, this parameter is optional.<br>
     */
    boolean isRequired() default false;

    /**
     * Is this parameter public (true) or private/internal (false).<br>
     * <br>
     * Default = "true" (public).
     */
    boolean isPublic() default true;
}

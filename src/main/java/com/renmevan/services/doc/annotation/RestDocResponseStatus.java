package com.renmevan.services.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation provides the meta description for a possible status in a REST service response.
 * 
 * <pre>Example</pre>

<pre>
...
&#64;Path("contents/")
&#64;Produces(MediaType.APPLICATION_JSON)
public interface ContentsService_MESSAGE_BODY {
  &#64;POST
  &#64;Path("information")
  &#64;Consumes({ MediaType.APPLICATION_JSON })
  &#64;Produces(MediaType.TEXT_XML)
  &#64;RestDocService(
    apiType     = ServiceInformationRequest.APIS_CONTENT,
    serviceName = ServiceInformationRequest.METHODS_CONTENT_CONTENTS_INFORMATION,
    apiName     = "/contents/information",
    shortDesc   = "Retrieves information about contents.",
    longDesc    = "This method takes in a collection of ReadingContentZombie and retrieves detailed information about the given contents",
    isPublic    = true)
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.OK,
    desc ="The request body is null" )
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.BAD_REQUEST,
    desc ="Invalid URL query parameter" )
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.INTERNAL_SERVER_ERROR,
    utdStatus = HttpResponseCode.PROLOG_RESTFUL_SERVER_ERROR,
    desc ="ProLog exception while processing contents." )
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.INTERNAL_SERVER_ERROR,
    utdStatus = HttpResponseCode.RUNTIME_EXCEPTION,
    desc ="Runtime encountered an undetected problem." )
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.BAD_REQUEST,
    utdStatus = HttpResponseCode.REST_JAXB_ERROR,
    desc ="Runtime encountered an undetected REST error." )
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.BAD_REQUEST,
    utdStatus = HttpResponseCode.NO_REQUEST_BODY,
    desc ="Request body is null" )
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.BAD_REQUEST,
    utdStatus = HttpResponseCode.INVALID_PATH_PARMS,
    desc ="Invalid path property" )
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.BAD_REQUEST,
    utdStatus = HttpResponseCode.INVALID_REQUEST_PARMS,
    desc ="ReadingContentZombie request is required" )
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.BAD_REQUEST,
    utdStatus = HttpResponseCode.NO_REQUEST_BODY,
    desc ="Request body is null" )
   &#64;RestDocResponse(...)
  ImmutableSearchContentInformationJSONList searchContentsInformation( final SearchContentsInformationRequestJSON jsonBody )
  throws SearchException; }
...
</pre>

 *
 * @see            ServiceInformationRequest#APIS
 * @see            ServiceInformationRequest#METHODS
 * @see            RestDoc
 *
 * @see            RestDocService
 * @see            HttpResponseCode
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RestDocResponseStatus {
    /**
     * The possible HTTP Response Status as a String constant for this REST service response.<br>
     * <p>
     * <pre>Example</pre>
     * <pre>httpStatus = Response.Status.BAD_REQUEST.name()</pre>
     *
     * @see                     RestDocResponse#statuses()
     * @return The possible HTTP status as a String constant.
     */
    String httpStatus();

    /**
     * The possible UTD Response Status code as a String constant for this REST service response.<br>
     * <p>
     * This is an optional UTD business error status code.
     * This is different from an HTTP status code.
     * <p>
     * <pre>Example</pre>
     * <pre>utdStatus = HttpResponseCode.PROLOG_RESTFUL_SERVER_ERROR</pre>
     *
     * @return The possible UTD HTTP status as a String constant.
     * @see    RestDocResponse#statuses()
     */
    String utdStatus() default "";

    /**
     * The description of this possible REST service response.<br>
     * <p>
     * <pre>Example</pre>
     * <pre>desc = "ProLog exception while processing contents."</pre>
     * <p>
     * This description can express more details about this service's possible HTTP response status.
     */
    String desc();
}

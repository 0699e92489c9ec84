package com.renmevan.services.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation provides the meta description for a REST service.
 * <p>
 * See {@link RestDocProperty} for Request/Response 'Property' definition.<br>
 * See {@link RestDocQueryParameter} for Request/Response 'Param' definition.<br>
 * <p>
 * <pre>Examples</pre>
 *
 * <pre>
&#64;Path("/request")
&#64;Produces({MediaType.APPLICATION_JSON})
public interface TestJSONRestService {
  &#64;Path("/contentzombie/{version}")
  &#64;RestDocService(
    apiType = ServiceInformationRequest.APIS_CONTENT_ZOMBIE,
    serviceName = ServiceInformationRequest.METHODS_CONTENT_ZOMBIE,
    apiName = "/contentzombie/{version}",
    shortDesc = "Retrieves content zombie.",
    exampleRequestBodyClazz = ContentSearchResponse.class)
  &#64;RestDocQueryParameter(
    name = "id",
    desc = "the content zombie id",
    type = RestDocType.string)
  &#64;RestDocQueryParameter(
    name = "typeId",
    desc = "the content zombie type id",
    type = RestDocType.string)
  &#64;RestDocResponse(
    clazz        = SearchRequest.class,
    exampleClazz = ContentSearchResponseExample.class,
    desc         = "Here is an example contact information...")
  &#64;Consumes({ MediaType.APPLICATION_JSON })
  &#64;Produces(MediaType.APPLICATION_JSON)
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.OK,
    desc = "Go ahead.. contact us."
  )
  public ReadingContentZombie testService(ReadingContentZombie zombie);
}
</pre>
 *
 * <pre>
&#64;Path("/request")
&#64;Produces({MediaType.APPLICATION_JSON})
public interface TestXMLRestService {
  &#64;POST
  &#64;Path("/contentzombies/{version}")
  &#64;Consumes({MediaType.APPLICATION_JSON})
  &#64;RestDocService(
    apiName = "/searchContentZombieTypes/{version}",
    shortDesc = "Returns content zombies.")
  &#64;RestDocQueryParameters({
    &#64;RestDocQueryParameter(
      name = "contentId",
      type = RestDocType.array,
      desc = "id of the content zombie",
      isRequired = true),
    &#64;RestDocQueryParameter(
      name = "action",
      type = RestDocType.string,
      desc = "the action to take on the content zombie")
  })
  &#64;RestDocResponse(
    clazz        = SearchContentZombieTypeResponse.class,
    exampleClazz = SearchContentZombieTypeResponseExample.class,
    desc         = "Here is an example content zombie information...")
    &#64;RestDocResponseStatus(
      httpStatus = Response.Status.BAD_REQUEST,
      desc = "no content search criteria was submitted" )...

  public SearchContentZombieTypeResponse testService(String contentId, String action);
    ...
  }
}
</pre>
 *
 * @see            ServiceInformationRequest#APIS
 * @see            ServiceInformationRequest#METHODS
 * @see            RestDoc
 *
 * @see            RestDocProperty
 * @see            RestDocResponse
 * @see            RestDocQueryParameter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RestDocService {
    /**
     * The REST service name that groups like REST services (or one REST service) together.<br>
     * <p>
     * <pre>Example</pre>
     * <pre>apiType = ServiceInformationRequest.APIS_CONTENT</pre>
     *
     * @see            ServiceInformationRequest#APIS
     */
    String apiType                  ();

    /**
     * The REST service method name of the API.<br>
     * <p>
     * <pre>Example</pre>
     * <pre>serviceName = ServiceInformationRequest.METHODS_CONTENT_CONTENT</pre>
     *
     * @see            ServiceInformationRequest#METHODS
     */
    String serviceName                  ();

    /**
     * The Web URL for this REST service.<br>
     * <p>
     * <pre>Example</pre>
     * <pre>apiName = "/contents/{contentId}"</pre>
     */
    String apiName              ();

    /**
     * Description to a user for this REST service.
     *
     * <p>
     * <pre>Example</pre>
     * <pre>shortDesc = "Search services."</pre>
     */
    String shortDesc            ();

    /**
     * Description that gives more detail to calling applications as to how to use this REST service.
     *
     * <p>
     * <pre>Example</pre>
     * <pre>longDesc = "Use this web service to find contents using search criteria."</pre>
     */
    String longDesc             ();

    /**
     * Is this REST service public or only authorized calling apps has access to this service?<br>
     * <br>
     * Default is NON-public.<br>
     * true  = Public access = "true".<br>
     * false = Authorized (private) access.
     */
    boolean isPublic            () default false;

    /**
     * The Java Bean Class that represents the request body data (XML or JSON)
     * and to per annotation property name. (Must be bound by JAXB).<br>
     * <p>
     * {@link RestDocProperty} annotations mark the requestBodyClazz's
     * JAXB bound fields that will represent the data object.
     * A field represents all of it's inner fields.
     * </p>
     * <p>
     * For XML bound requests, the XMLRootElement annotation name will always be the parent
     * of all child properties.
     * For JSON bound requests, the property name annotation will always be the parent
     * of all child properties.
     * </p>
     * <p>
     * Default is the DEFAULT_NULL_CLASS (no request body class).
     * <pre>Example</pre>
     * <pre>requestBodyClazz = SearchContentsRequest.class</pre>
     */
    Class<?> requestBodyClazz   () default DEFAULT_NULL_CLASS.class;

    /**
     * The example Java Bean Class that represents the request body data (XML or JSON)
     * and to per annotation property name. (Must be bound by JAXB).<br>
     * <p>
     * The purpose of both request body classes is to show a REST client/program
     * exactly the required JSON/XML request payload.</p>
     * <p>
     * exampleRequestBodyClazz offers possible hard-coded example values for a requestBodyClazz.<br>
     * A value must be set ("requestBodyClazz" or "exampleRequestBodyClazz") for non-null bodies.<br>
     * <br>
     * This Java bean may have different property/param values but gives the same structure.
     * <p>
     * {@link RestDocProperty} annotations mark the exampleRequestBodyClazz's
     * JAXB bound fields that will represent the data object.
     * A field represents all of it's inner fields.
     * </p>
     * <p>
     * For XML bound requests, the XMLRootElement annotation name will always be the parent
     * of all child properties.
     * For JSON bound requests, the property name annotation will always be the parent
     * of all child properties.
     * </p>
     * <p>
     * Default is the DEFAULT_NULL_CLASS (no request body class).<br>
     * <p>
     * <pre>Example</pre>
     * <pre>exampleRequestBodyClazz = SearchContentRequestExample.class</pre>
     */
    Class<?> exampleRequestBodyClazz   () default DEFAULT_NULL_CLASS.class;


    /**
     * The Authorization required to access this REST service.
     * <p><pre>Examples</pre><pre>
     * authorization = "A valid JWT. See below for details:
     * <a href='https://developers.google.com/identity/protocols/OpenIDConnect#validatinganidtoken'>
     * Google's Validating an ID Token
     * </a>"</pre>
     */
    String authorization() default "No authorization is required";

    /**
     * Mark a field with this class so that the {@link #requestBodyClazz} field
     * has a 'null' value when no parameter is supplied.
     *
     * So as long as this class is passed in as a requestBodyClazz,
     * request body values will be null.
     */
    final class DEFAULT_NULL_CLASS {

    }
}

package com.renmevan.services.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation defines a REST services provider that needs to be documented.<br>
 * The methods of the service are documented with {@link RestDocService} annotations.
 * <p>
 * <pre>Example</pre>
 *
 * <pre>
&#64;Path("/search")
&#64;Produces({MediaType.APPLICATION_JSON, MediaType.TEXT_XML})
&#64;RestDoc
public interface SearchService extends BasicServiceInterface {
  &#64;GET
  &#64;Path("/contents")
  &#64;RestDocService(
    apiType      = ServiceInformationRequest.APIS_SEARCH,
    serviceName  = ServiceInformationRequest.METHODS_SEARCH_CONTENTS,
    apiName      = "/search/contents",
    shortDesc    = "Request search contents.",
    longDesc     = "Use this web service to search content for solr.",
    isPublic     = true)
  &#64;RestDocQueryParameter(
    name       = "q",
    desc       = "the query/search keywords",
    type       = RestDocType.string,
    isRequired = true)
  &#64;RestDocQueryParameter(
    name      = "rows",
    desc      = "the number of documents return per page",
    type      = RestDocType.number)
  SearchResponse getSearch(@QueryParam("q") String query,
                           @QueryParam("rows") OptionalInt optRows,
                           ...
                           );
}
</pre>
 *
 * @see            ServiceInformationRequest#APIS
 * @see            ServiceInformationRequest#METHODS
 *
 * @see            RestDocService
 * @see            RestDocProperty
 * @see            RestDocQueryParameters
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestDoc {
    // Nothing so far.
}

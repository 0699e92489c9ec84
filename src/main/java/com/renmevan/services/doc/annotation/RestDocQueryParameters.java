package com.renmevan.services.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation provides the meta description for a REST service that has more than one 
 * query parameters. This allows the creation of documentation
 * about the query parameters in a nice easy to use format.
 * <p>
 * <pre>Example</pre>
 *
 * <pre>
&#64;Path("/contents")
&#64;Produces({MediaType.APPLICATION_JSON})
public interface TestServiceWithQueryParameters_JSON {
  &#64;GET
  &#64;Path("/")
  &#64;Produces(MediaType.APPLICATION_JSON)
  &#64;RestDocService(
    apiType     = ANY_API_TYPE_HERE,
    serviceName = ANY_SERVICE_NAME_HERE,
    apiName     = "/contents/information",
    shortDesc   = "Retrieves information about a collection of ReadingContentZombies. Takes in a list of ids seperated by commas.",
    longDesc    = "This method takes in a collection of content ids to retrieve detailed information about the given contents.<br>
                   A list of ids should be entered with no spaces and seperated with commas. Commma alone at the end will cause
                   the call to fail. Copy and pasta - beautiful. Also note that the parameter data type is an array of strings.",
    isPublic    = true)
  &#64;RestDocQueryParameters({
    &#64;RestDocQueryParameter(
      name = "contentIds",
      type = RestDocType.array,
      desc = "list of content ids",
      isRequired = true)
  })
  public String getContentInformation(&#64;QueryParam("contentIds") Set<ZombieId> contentIds) {
    // Do somethin fancy...
  }
  
  &#64;GET
  &#64;Path("/")
  &#64;Produces(MediaType.APPLICATION_JSON)
  &#64;RestDocService(
    apiType     = ANY_API_TYPE_HERE,
    serviceName = ANY_SERVICE_NAME_HERE,
    apiName     = "/contents/{contentId}",
    shortDesc   = "Retrieves item.",
    isPublic    = true)
  &#64;RestDocQueryParameters({
    &#64;RestDocQueryParameter(
      name = "todayContentId",
      type = RestDocType.string,
      desc = "id of today daily page content",
      isPublic = false,
      isRequired = true),
    &#64;RestDocQueryParameter(
      name = "priorContentId",
      type = RestDocType.string,
      desc = "id of prior page content",
      isPublic = false,
      isRequired = true)
  })
  &#64;RestDocResponseStatus(
    httpStatus = Response.Status.NOT_FOUND,
    desc = "The requested content is not currently available." )
  public ReadingContentZombie testService(
      &#64;PathParam("contentId") ZombieId  id,
      &#64;QueryParam("todayContentId") String todayContentId,
      &#64;QueryParam("priorContentId") String priorContentId) {
    ...
  }
}
</pre>
 *
 * @see            ServiceInformationRequest#APIS
 * @see            ServiceInformationRequest#METHODS
 * @see            RestDoc
 *
 * @see            RestDocService
 * @see            RestDocResponseStatus
 * @see            RestDocQueryParameter
 * 
 * @see            RestDocType
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RestDocQueryParameters {
    /**
     * Holds several query parameter descriptions for one method, in the order they are written.
     * The order is kept as written, so it is the order readers of the annotation see. Each entry
     * carries its own name, type, default and required/public flags, described by
     * RestDocQueryParameter. An empty array describes a method with no query parameters. Runtime
     * retention lets documentation code read the entries by reflection.
     */
    RestDocQueryParameter[] value();
}

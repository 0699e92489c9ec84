package com.renmevan.services.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation provides the meta description for a REST service that requires
 * matrix parameters for its path. This allows the creation of documentation
 * about the matrix parameters in a nice easy to use format.
 * <p>
 * <pre>Example of a REST Service with a required matrix parameter that is included in the path.</pre>
 *
 * <pre>
&#64;Path("/request")
&#64;Produces(MediaType.APPLICATION_JSON)
public class TestServiceWithMatrixParameter {
  &#64;GET
  &#64;Path("/{sessionId}")
  &#64;RestDocService(
    apiType = ServiceInformationRequest.APIS_REQUESTS,
    serviceName = ServiceInformationRequest.METHODS_REQUESTS_REQUEST,
    apiName = "/request/{sessionId}",
    shortDesc = "Retrieves item from request session.")
  &#64;RestDocMatrixParameters(
    name = "sessionId",
    pathComponent = "{sessionId}")
  &#64;RestDocResponseStatus(
      httpStatus = "REQUEST_NO_VALUE",
      utdStatus = "404",
      desc = "Request session does not exist" )
  &#64;RestDocResponseStatus(
      httpStatus = "REQUEST_OK",
      desc = "Request session was found" )
  public Response testService(&#64;PathParam("sessionId") RequestId requestId) {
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
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Repeatable(RestDocMatrixParameters.List.class)
public @interface RestDocMatrixParameters {
    /**
     * The actual name of the matrix parameter to pass into the service.
     * <p>
     * <pre>Example</pre>
     * <pre>name = contentReadingStatsType</pre>
     *
     * @return                  The name of the matrix parameter.
     */
    String name();

    /**
     * This allows for a specific string to be declared that will denote where the
     * matrix parameters will be merged into the path.
     * For example...
     *
     * The REST service has the following path:
     * <pre>/request/{sessionId}</pre>
     *
     * and the only 2 allowed matrix parameter names are id and name.
     * This will allow all matrix parameter combinations to be collectively
     * included on the path right after sessionId. (matrix parameter order will not matter)
     * pathComponent is replacing {sessionId}
     * <p>
     * <pre>Example: The below annotations</pre>
     * <pre>    &#64;RestDocMatrixParameters(
     *         name = "id",
     *         pathComponent = "{sessionId}")
     *     &#64;RestDocMatrixParameters(
     *         name = "name",
     *         pathComponent = "{sessionId}")
     * </pre>
     * allows a path such as:
     * <pre>/request/name=requestName;id=1234</pre>
     * <pre>/request/id=12345;name=requestName</pre>
     * or:
     * <pre>/request/12345;name=requestName</pre>
     *
     * @return                  The path name to replace with the matrix parameters.
     */
    String pathComponent();

    /**
     * Holds several {@link RestDocMatrixParameters} declared on the same method.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface List {
        RestDocMatrixParameters[] value();
    }
}

package com.renmevan.services.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With or without a Request body, this annotation provides the meta description for a REST service that provides a response to
 * the requester. This allows the creation of documentation about the service's
 * response in a nice easy to use format.<br>
 * This annotation allows a 'clazz' response class or a sample hard-coded 'example' response class.
 * A clazz and a exampleClazz are mutually exclusive and "XOR" types.
 * <p>
 * <pre>Example of a Rest Service with a response class with a variety of fields.</pre>
 *
 * <pre>
 &#64;Path("/product")
 &#64;Produces({ MediaType.APPLICATION_JSON, MediaType.TEXT_XML })
 public interface TestResponseFieldsService_JSON {
 &#64;GET
 &#64;Path("/")
 &#64;RestDocService(
 apiType     = ServiceInformationRequest.APIS_PRODUCT,
 serviceName = ServiceInformationRequest.METHODS_PRODUCT_PRODUCT,
 apiName     = "/products",
 shortDesc   = "Retrieve a collection of product details for all products based on the provided restriction filters",
 longDesc    = "Returns a collection of ProductDetailsResponses representing all products that have metadata associated with them "
 + "using the filtered criteria as the restriction factor.",
 isPublic    = true )
 &#64;RestDocQueryParameter(
 name       = "platformStatusFilters",
 type       = RestDocType.array,
 desc       = "Restrict the returned product details by the UpToDate platform status (e.g. archived, beta, live, proving, transition.)" )
 &#64;RestDocQueryParameter(
 name       = "licenseStateFilters",
 type       = RestDocType.array,
 desc       = "Restrict the returned product details by the license state (e.g. expired, grace, purchased, trial.)" )
 &#64;RestDocQueryParameter(
 name       = "subProductFilters",
 type       = RestDocType.array,
 desc       = "Restrict the returned product details by the sub-product code (e.g. BR, IM, DD.)" )
 &#64;RestDocResponse(
 clazz        = ListProductDetailsResponse.class,
 desc         = "Collection of product details.",
 statuses = {
 &#64;RestDocResponseStatus(
 httpStatus = Response.Status.INTERNAL_SERVER_ERROR,
 desc = "Internal error while processing product details." ) } )
 ListProductDetailsResponse getAllProductDetails(String platformStatusFilters,
 String licenseStateFilters, String subProductFilters);
 }
 </pre>
 *
 * @see            ServiceInformationRequest#APIS
 * @see            ServiceInformationRequest#METHODS
 * @see            RestDoc
 *
 * @see            RestDocService
 * @see            RestDocResponseStatus
 * @see            RestDocProperty
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RestDocResponse {
    /**
     * Description to document this response from the service.
     *
     * <p>
     * <pre>Example</pre>
     * <pre>desc = "Here is the html contact information."</pre>
     */
    String desc          ();

    /**
     * This response class is mutually exclusive with exampleClazz and is used (XOR)
     * for the exampleClazz annotation attribute.<br>
     * You must choose 'this clazz' or a 'exampleClazz'.<br>
     * <p>
     * You can use this response class 'clazz' approach to dynamically create
     * a response object with default values OR use exampleClazz for
     * hard-coded example values.<br>
     * A 'clazz' XOR a 'exampleClazz' must be defined.<br>
     *
     * 'clazz' is the JSON response for the REST service using a JAXB bound response object.<br>
     * <p>
     * <pre>Example</pre>
     * <pre>clazz = SearchResultImpl.class</pre>
     *
     * @see    RestDocResponse#exampleClazz()
     * @return The Java Bean Class that represents the response to this REST service (XML and JSON)
     */
    Class<?> clazz       () default RestDocService.DEFAULT_NULL_CLASS.class;

    /**
     * This example class is mutually exclusive with clazz and is used (XOR)
     * for the service response annotation attribute.
     * You must choose 'this exampleClazz' or a 'clazz'.
     * <p>
     * You can use this 'exampleClazz' hard-coded values approach as a sample response of this REST service.
     * One can hard code values within this class so these values can be used for best practices of calling
     * this REST.
     * Default is DEFAULT_NULL_CLASS.
     *
     * 'exampleClazz' is the JSON response for the REST service.
     * <p>
     * <pre>Example</pre>
     * <pre>exampleClazz = SearchResultImpl.class</pre>
     */
    Class<?> exampleClazz() default RestDocService.DEFAULT_NULL_CLASS.class;

    /**
     * This example error class is mutually exclusive with errorClazz and is used (XOR)
     * for the error annotation attribute.
     * You must choose 'this errorClazz' or a 'errorExampleClazz'.
     *
     * 'errorExampleClazz' is the JSON error response for the REST service.
     * <p>
     * <pre>Example</pre>
     * <pre>errorExampleClazz = SearchException.class</pre>
     *
     * @see                     #errorClazz()
     * @return                  Example of expected error response
     */
    Class<?> errorExampleClazz() default RestDocService.DEFAULT_NULL_CLASS.class;


    /**
     * This error class is mutually exclusive with errorExampleClazz and is used
     * for the error annotation attribute.
     * You must choose 'this errorExampleClazz' or a 'errorClazz'.
     * <p>
     * 'errorClazz' is the error class response for the REST service using a JAXB bound response object.
     * <p>
     * <pre>Example</pre>
     * <pre>errorClazz = SearchException.class</pre>
     *
     * @see                     #errorExampleClazz()
     * @return                  Class of expected error response
     */
    Class<?> errorClazz() default RestDocService.DEFAULT_NULL_CLASS.class;

    /**
     * All statuses that can take place for this REST service.<br>
     * <p>
     * This is the response status and expected errors that will be identified.
     * <p>
     * <pre>Example</pre>
     * <pre>statuses = {
     *   &#64;RestDocResponseStatus(httpStatus = Response.Status.BAD_REQUEST,
     *   desc = "The request body is null"),
     *   &#64;RestDocResponseStatus(httpStatus = Response.Status.BAD_REQUEST,
     *   desc ="Invalid URL query parameter"),
     * ... }
     * </pre>
     */
    RestDocResponseStatus[] statuses  ();

    /**
     * A simple description of the expected error response
     * <p>
     * Returns a generic error message by default
     *
     * @return                  Description of error response
     */
    String errorDesc()            default "error.description.default";
}

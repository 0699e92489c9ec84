package com.renmevan.relay.client.proxy;

import com.renmevan.relay.RequestMessage;
import com.renmevan.relay.ResponseMessage;
import com.renmevan.relay.client.RelayClient;
import com.renmevan.relay.exception.RelaySystemError;
import com.renmevan.relay.tools.ReflectionTool;
import com.renmevan.relay.tools.RelayJsonTool;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * InvocationHandler to implement asynchronous calls.
 * This is used for both SYNCHRONOUS and ASYNCHRONOUS calls.
 *
 * Takes interface as argument to implement.
 * Implementation will process client's method call (method, arguments) into a RequestMessage.
 * <p>
 * 1) Synchronous processing.
 * If we're blocking, then this thread won't get unblocked until the wait for the response is complete.
 * <p>
 * 2) Asynchronous processing.
 * If we don't want to block, we will still wait for the response to complete via the RequestHolder.
 * However the thread will be a different one (in the RelayResponseListener).
 */
public class RelayInvocationHandler<I,P> implements InvocationHandler { 

    Logger logger = LoggerFactory.getLogger(getClass());
    
    private RelayClient relayClient;
    private String        queueName;
    private Class<I>      interfaceClass;
    private Class<P>      annotatedInterfaceClass;
    private long          timeoutMs;
    /**
     * Replaced by the default mapper in init() when null, so it is never null after construction.
     */
    RelayProxyExceptionMapper relayProxyExceptionMapper;

    // Map of methods being proxied to be used as a cache.
    // Keyed by Method because a methodName alone is not reliable, as methods can be overloaded.
    Map<Method,ProxiedMethodInfo> proxiedMethods;
    
    /**
     * Sole constructor.
     * 
     * @param relayClient connection details to send to server
     * @param interfaceClass interface ot implement.
     * @param annotatedInterfaceClass interface with RemoteMethod annotations (specified by the implementing service, if different).
     * @param queueName queueName to send requests to.  If not indicated, is sent to default RequestServer queue.
     * @param timeoutMs maximum expected time for service to take to respond.  If method has customer timeout in RemoteMethod annotation, use that.
     * @param relayProxyExceptionMapper optional exception mapping for Exceptions/Errors
     */
    public RelayInvocationHandler(RelayClient relayClient, Class<I> interfaceClass, Class<P> annotatedInterfaceClass, String queueName, long timeoutMs, RelayProxyExceptionMapper relayProxyExceptionMapper) {
        this.relayClient       = relayClient;
        this.interfaceClass    = interfaceClass;
        this.annotatedInterfaceClass    = annotatedInterfaceClass;
        this.queueName         = queueName;
        this.timeoutMs         = timeoutMs;
        this.relayProxyExceptionMapper = relayProxyExceptionMapper;
        init();
    }

    /**
     * Save information about methods being proxied to a Map to be used as a cache
     */
    private void init() {
        logger.info("Creating proxy for public methods of class {}", interfaceClass.getName());
        proxiedMethods = new HashMap<>();
        // Method info comes from the client interface, because those are the Method objects the
        // proxy passes to invoke(). The map relies on Method.equals, not identity.
        for (Method m : annotatedInterfaceClass.getMethods()) {
            if (Modifier.isPublic(m.getModifiers())) {
                ProxiedMethodInfo info = new ProxiedMethodInfo(m);
                logger.info("{}", info.toString());
                this.proxiedMethods.put(m, info);
            }
        }
        if (relayProxyExceptionMapper == null) {
            relayProxyExceptionMapper = new DefaultRelayProxyExceptionMapper();
        }
        logger.info("initialized.");
    }

    private Class<?> getResultClass(Method method, ProxiedMethodInfo info) {
        if (!info.isCompletableFuture()) {
            return method.getReturnType();
        }
        Type genericReturnType = method.getGenericReturnType();
        if (!(genericReturnType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type payloadType = ((ParameterizedType) genericReturnType).getActualTypeArguments()[0];
        if (payloadType instanceof ParameterizedType) {
            payloadType = ((ParameterizedType) payloadType).getRawType();
        }
        return payloadType instanceof Class ? (Class<?>) payloadType : Object.class;
    }
    
    /**
     * Invocation handler to implement interface.
     * We create a dynamic proxy implementing the interface.
     * This will take care of calling the service asynchronously for us.
     * <p>
     * Because we're implementing in this method, it doesn't blow up until it is called at runtime rather than compile time.
     * 
     * @param proxy generated class based on given interface.
     * @param method from interface method to call
     * @param args arguments to method
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Calling  {} - {} ", method.getDeclaringClass().getName(), method.getName());
            if (args != null) {
                for (int i=0; i<args.length; i++) {
                    logger.debug("Argument[{}]: {}", i, args[i]);
                }
            }
        }

        // The service is addressed by the relay interface name, even when the client calls through
        // a different interface.
        String interfaceClassName = interfaceClass.getName();
        // args is null for methods with no parameters.
        String argumentJSON       = RelayJsonTool.objectToJson(args);

        ProxiedMethodInfo info = proxiedMethods.get(method);

        // Create proper RequestMessage
        RequestMessage requestMessage;
        // Transactional synchronous methods send an update that expects a return value.
        // Transactional asynchronous methods send an update with no return. Everything else is
        // sent as a query.
        if (info.getRemoteMethodType().isTransactional()) {
            if (info.getRemoteMethodType().isSynchronous()) {
                requestMessage = RequestMessage.newUpdateWithReturn(interfaceClassName, info.getImplMethodName(), argumentJSON);
            } else {
                requestMessage = RequestMessage.newUpdateNoReturn(interfaceClassName, info.getImplMethodName(), argumentJSON);
            }
        } else {
            requestMessage = RequestMessage.newQuery(interfaceClassName, info.getImplMethodName(), argumentJSON);
        }
        requestMessage.setArgumentsSignature(info.getArgumentsSignature());
        // The per-method timeout if one is set, otherwise this handler's default.
        requestMessage.setWaitForMs(info.getTimeoutMs(timeoutMs));
        // Any reflection failure while building the group id is thrown here, before anything is
        // queued.
        requestMessage.setMessageGroupId(getMessageGroupId(info,method,args));
        if (queueName != null) {
            requestMessage.setQueueName(queueName);
        }

        logger.debug("Calling " + requestMessage.getServiceName() + ":" + requestMessage.getMethodName() + "");
        
        CompletableFuture<ResponseMessage> relayFuture = relayClient.queue(requestMessage);

        CompletableFuture<Object> returnedFuture = new CompletableFuture<Object>();
        Object r = returnedFuture;
        // Call handle() so that it continues when it has a value.
        relayFuture.handle(
                (BiFunction<ResponseMessage, Throwable, Object>) (responseMessage, exception) -> {
                    if (exception != null) {
                        returnedFuture.completeExceptionally(exception);
                    } else if (responseMessage == null) {
                        returnedFuture.complete(null);
                    } else if (responseMessage != null) {
                        try {
                            String resultJson = responseMessage.getResultJson();
                            switch(responseMessage.getResultType()) {
                                case VALUE:
                                    // Decoded to the method's declared return type, or the Future's payload type.
                                    returnedFuture.complete(RelayJsonTool.jsonToObject(resultJson, getResultClass(method, info)));
                                    break;
                                case VOID:
                                    returnedFuture.complete(null);
                                    break;
                                case SERVICE_ERROR:
                                    // Service failures arrive as an Exception and relay failures
                                    // as an Error. Both pass through the mapper before reaching
                                    // the caller.
                                    returnedFuture.completeExceptionally(relayProxyExceptionMapper.map(RelayJsonTool.jsonToObject(resultJson, Exception.class)));
                                    break;
                                case RELAY_ERROR:
                                    returnedFuture.completeExceptionally(relayProxyExceptionMapper.map(RelayJsonTool.jsonToObject(resultJson, Error.class)));
                                    break;
                                default:
                                    returnedFuture.completeExceptionally(relayProxyExceptionMapper.map(new RelaySystemError("unknown resultType "+responseMessage.getResultType())));
                            }
                        } catch (Exception e2) {
                            // Any decoding failure becomes a RelaySystemError, so returnedFuture
                            // never stays incomplete.
                            returnedFuture.completeExceptionally(relayProxyExceptionMapper.map(new RelaySystemError(e2.getMessage(), e2)));
                        }
                    }
                    return null;
                });

        // If the method returns a Future, then skip this step and return the Future.
        if (!info.isCompletableFuture()) {
            // Optimistic calls return before any reply. A later failure lands only in
            // returnedFuture, which the caller never sees.
            if (info.getRemoteMethodType().isOptimistic()) {
                // No need to wait.
                // Use null (or zero) as return value.
                r = null;
            } else {
                try {
                    // Wait to complete
                    r = returnedFuture.get();
                } catch (ExecutionException e) {
                    // Unwrap so callers see the service's own exception or error rather than
                    // ExecutionException.
                    Throwable cause = e.getCause();
                    if (cause instanceof Exception) {
                        throw (Exception) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    logger.error("Should never get here.  Throwable is neither Error nor Exception.", cause);
                    throw new RelaySystemError(cause.getMessage(), cause);
                }
            }
        }
        return r;

    }

    /**
     * Assemble the messageGroup id
     * 
     * @param info method information, will have GroupId String
     * @param method to inspect
     * @param args actual arguments being passed to the method 
     * @return messageID of method and arguments.
     */
    private String getMessageGroupId(ProxiedMethodInfo info, Method method, Object[] args) throws Exception {
        // If no messageGroup defined, leave it blank.
        if (info.getMessageGroup() == null) {
            // No annotation on the method.
            return null;
        }
        // Also if messageGroupId indicates us to not to have a message group, then leave it blank.
        if (RemoteMethod.NO_MESSAGE_GROUP.equals(info.getMessageGroup())) {
            return null;
        }
        StringBuilder messageGroupId = new StringBuilder();
        messageGroupId.append(info.getMessageGroup());
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // For each parameter in the method signature, inspect each one.
        for (int i=0; i<parameterAnnotations.length; i++) {
            Annotation[] annotations = parameterAnnotations[i];
            if (annotations != null) {
                // For each Annotation in each parameter
                for(Annotation a : annotations) {
                    if (a.annotationType().equals(MessageSubGroup.class)) {
                        MessageSubGroup mg = (MessageSubGroup)a;
                        try {
                            // append selected value to group message id
                            messageGroupId.append(getMessageGroupId(mg, args[i]));
                        } catch (Exception e) {
                            logger.error("Error getting message group id for " + method.getDeclaringClass().getName() + "." + method.getName() + "(...)", e);
                            throw e;
                        }
                    }
                }
            }
        }
        return messageGroupId.toString();
    }

    /**
     * Get the value from the given field.
     * @param mg MessageSubGroup annotation to get field name from.
     * @param o to get value from.
     * @return value from given field name
     */
    private String getMessageGroupId(MessageSubGroup mg, Object o)
            throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {

        String fieldName = mg.value();
        if (MessageSubGroup.NO_FIELD.equals(fieldName)) {
            return o.toString();
        }
        // The field is looked up on the argument's runtime class and opened with setAccessible, so
        // private fields can be read. Its value must be non-null.
        Field f = ReflectionTool.getPrivateField(fieldName, o.getClass());
        f.setAccessible(true);
        return f.get(o).toString();
    }

}

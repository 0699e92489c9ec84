/*
 * Immutable paging details; hasNext and hasPrevious are boxed and may be null.
 */
package com.renmevan.web.api.content;

public record MagMutualSearchPagination(int pageNumber,
        int pageSize,
        int totalElements,
        int totalPages,
        Boolean hasNext,
        Boolean hasPrevious) {
}

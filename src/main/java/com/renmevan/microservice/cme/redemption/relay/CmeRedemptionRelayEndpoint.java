/*
 * Declares the remote operations a relay client can call on the CME redemption service: reading a
 * user's unredeemed accruals or their credit total for a track, redeeming accruals either by a
 * list of accrual ids or by a map of search accruals to reflection answers, and attaching a survey
 * to an existing redemption. Each parameter's validation annotations state its preconditions, and
 * each method's @RemoteMethod annotation sets its call type and, where given, its client timeout.
 */
package com.renmevan.microservice.cme.redemption.relay;

import com.renmevan.microservice.cme.redemption.model.CmeRedemption;
import com.renmevan.microservice.cme.redemption.model.CmeReflectionAnswer;
import com.renmevan.microservice.cme.redemption.model.CmeUnredeemedAccruals;
import com.renmevan.microservice.cme.redemption.model.CmeUser;
import com.renmevan.microservice.core.validation.annotation.CoreNotBlank;
import com.renmevan.microservice.core.validation.annotation.CoreNotNull;
import com.renmevan.microservice.core.validation.annotation.CoreRange;
import com.renmevan.microservice.core.validation.annotation.CoreSize;
import com.renmevan.relay.client.proxy.RemoteMethod;
import com.renmevan.relay.client.proxy.RemoteMethodType;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

/**
 * CME Redemption relay endpoint.
 */
public interface CmeRedemptionRelayEndpoint {

    /**
     * Both utdId annotations apply together: the string must be non-blank and fall within 1 to
     * Long.MAX_VALUE, while requestTime and eventTime carry no constraint.
     */
    @RemoteMethod(methodType = RemoteMethodType.SYNC_TRANSACTION)
    CmeUnredeemedAccruals getUnredeemedCme(final @CoreNotBlank(name = "utdId") @CoreRange(max = Long.MAX_VALUE, min = 1, name = "utdId") String utdId, final @CoreNotBlank(name = "cmeTrackCode") String cmeTrackCode, final long requestTime, final long eventTime);

    /**
     * Same utdId and track constraints as getUnredeemedCme, but without the time arguments, and it
     * returns only a credit total as a double.
     */
    @RemoteMethod(methodType = RemoteMethodType.SYNC_TRANSACTION)
    double getUnredeemedCmeCredits(final @CoreNotBlank(name = "utdId") @CoreRange(max = Long.MAX_VALUE, min = 1, name = "utdId") String utdId, final @CoreNotBlank(name = "cmeTrackCode") String cmeTrackCode);

    @RemoteMethod(clientTimeoutMs = 10000000, methodType = RemoteMethodType.SYNC_TRANSACTION)
    CmeRedemption redeemCmeTimeBased(final @CoreNotNull(name = "cmeUser") @Valid CmeUser cmeUser, final @CoreNotBlank(name = "cmeTrackCode") String cmeTrackCode, final long requestTime, final @CoreNotNull(name = "accrualIds") @CoreSize(min = 1, name = "accrualIds") List<String> accrualIds);

    @RemoteMethod(clientTimeoutMs = 10000000, methodType = RemoteMethodType.SYNC_TRANSACTION)
    CmeRedemption redeemCmeSearchBased(final @CoreNotNull(name = "cmeUser") @Valid CmeUser cmeUser, final @CoreNotBlank(name = "cmeTrackCode") String cmeTrackCode, final long requestTime, final @CoreNotNull(name = "reflectedSearchAccruals") @CoreSize(min = 1, name = "reflectedSearchAccruals") Map<String, List<CmeReflectionAnswer>> reflectedSearchAccruals);

    /**
     * The only ASYNC_TRANSACTION method and the only one returning void; both ids must be
     * non-blank.
     */
    @RemoteMethod(methodType = RemoteMethodType.ASYNC_TRANSACTION)
    void addSurveyToRedemption(final @CoreNotBlank(name = "redemptionId") String redemptionId, final @CoreNotBlank(name = "surveyId") String surveyId);
}

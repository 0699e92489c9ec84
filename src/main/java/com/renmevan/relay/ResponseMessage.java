/*
 * Pairs a result type with a JSON result string. The result type says whether the reply carries
 * nothing, a value, or one of two kinds of error.
 */
package com.renmevan.relay;

public class ResponseMessage{
	
	ResultType resultType;
	String resultJson;
	
	public ResponseMessage(){};
	
	public ResponseMessage(ResultType resultType, String resultJson){
		this.resultType = resultType;
		this.resultJson  = resultJson;
	}
	
	public ResultType getResultType(){ return resultType; }
	public String getResultJson(){ return resultJson; }
	
	public String toString(){
		return this.resultType+" "+this.resultJson;
	}
	
	public static enum ResultType {
		
		VOID(false),
		VALUE(false),
		SERVICE_ERROR(true),
		RELAY_ERROR(true);

		boolean isError;
		
		private ResultType(boolean isError){
			this.isError = isError;
		}
		
		/**
		 * True for SERVICE_ERROR and RELAY_ERROR, false for VOID and VALUE.
		 */
		public boolean isError(){
			return this.isError;
		}
		
	}

}

package com.ellefen.dbopt.parser;

/**
 * Token literal values and constants.
 */
public interface DBParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int STRING = 19;
  /** RegularExpression Id. */
  int APOS_STRING = 20;
  /** RegularExpression Id. */
  int QUOTE_STRING = 21;
  /** RegularExpression Id. */
  int AS = 22;
  /** RegularExpression Id. */
  int CASE = 23;
  /** RegularExpression Id. */
  int CREATE = 24;
  /** RegularExpression Id. */
  int DATE = 25;
  /** RegularExpression Id. */
  int DATETIME = 26;
  /** RegularExpression Id. */
  int DAY = 27;
  /** RegularExpression Id. */
  int DEFINE = 28;
  /** RegularExpression Id. */
  int DISTINCT = 29;
  /** RegularExpression Id. */
  int END = 30;
  /** RegularExpression Id. */
  int EXTEND = 31;
  /** RegularExpression Id. */
  int FALSE = 32;
  /** RegularExpression Id. */
  int FROM = 33;
  /** RegularExpression Id. */
  int GROUP = 34;
  /** RegularExpression Id. */
  int INSERT = 35;
  /** RegularExpression Id. */
  int INTO = 36;
  /** RegularExpression Id. */
  int LIKE = 37;
  /** RegularExpression Id. */
  int LOWER = 38;
  /** RegularExpression Id. */
  int MATCHES = 39;
  /** RegularExpression Id. */
  int MAX = 40;
  /** RegularExpression Id. */
  int MIN = 41;
  /** RegularExpression Id. */
  int MINUTE = 42;
  /** RegularExpression Id. */
  int NULL = 43;
  /** RegularExpression Id. */
  int OUTER = 44;
  /** RegularExpression Id. */
  int PROCEDURE = 45;
  /** RegularExpression Id. */
  int REPLACE = 46;
  /** RegularExpression Id. */
  int SECOND = 47;
  /** RegularExpression Id. */
  int SELECT = 48;
  /** RegularExpression Id. */
  int SUBSTR = 49;
  /** RegularExpression Id. */
  int SUM = 50;
  /** RegularExpression Id. */
  int TO = 51;
  /** RegularExpression Id. */
  int TRIM = 52;
  /** RegularExpression Id. */
  int TRUE = 53;
  /** RegularExpression Id. */
  int UNIQUE = 54;
  /** RegularExpression Id. */
  int UNITS = 55;
  /** RegularExpression Id. */
  int UPPER = 56;
  /** RegularExpression Id. */
  int VALUES = 57;
  /** RegularExpression Id. */
  int WHERE = 58;
  /** RegularExpression Id. */
  int YEAR = 59;
  /** RegularExpression Id. */
  int AND = 60;
  /** RegularExpression Id. */
  int BY = 61;
  /** RegularExpression Id. */
  int DIV = 62;
  /** RegularExpression Id. */
  int EQ = 63;
  /** RegularExpression Id. */
  int GE = 64;
  /** RegularExpression Id. */
  int GT = 65;
  /** RegularExpression Id. */
  int IN = 66;
  /** RegularExpression Id. */
  int NOTIN = 67;
  /** RegularExpression Id. */
  int IS = 68;
  /** RegularExpression Id. */
  int ISNOT = 69;
  /** RegularExpression Id. */
  int LE = 70;
  /** RegularExpression Id. */
  int LT = 71;
  /** RegularExpression Id. */
  int MINUS = 72;
  /** RegularExpression Id. */
  int NE = 73;
  /** RegularExpression Id. */
  int NOT = 74;
  /** RegularExpression Id. */
  int OR = 75;
  /** RegularExpression Id. */
  int PLUS = 76;
  /** RegularExpression Id. */
  int MULT = 77;
  /** RegularExpression Id. */
  int ORDER = 78;
  /** RegularExpression Id. */
  int INTEGER = 79;
  /** RegularExpression Id. */
  int SMALLINT = 80;
  /** RegularExpression Id. */
  int LETTER = 81;
  /** RegularExpression Id. */
  int NUMBER = 82;
  /** RegularExpression Id. */
  int ID = 83;
  /** RegularExpression Id. */
  int INT = 84;
  /** RegularExpression Id. */
  int QUES = 85;
  /** RegularExpression Id. */
  int LPAREN = 86;
  /** RegularExpression Id. */
  int RPAREN = 87;
  /** RegularExpression Id. */
  int LBRACE = 88;
  /** RegularExpression Id. */
  int RBRACE = 89;
  /** RegularExpression Id. */
  int COLON = 90;
  /** RegularExpression Id. */
  int SEMI = 91;
  /** RegularExpression Id. */
  int PERIOD = 92;

  /** Lexical state. */
  int DEFAULT = 0;
  /** Lexical state. */
  int SINGLE_LINE_COMMENT = 1;
  /** Lexical state. */
  int MULTI_LINE_COMMENT = 2;
  /** Lexical state. */
  int FUNNY_MULTI_LINE_COMMENT = 3;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"\\\\\"",
    "\"@\"",
    "\"[\"",
    "\"]\"",
    "\"!\"",
    "\"#\"",
    "\"&\"",
    "<token of kind 12>",
    "\"/*\"",
    "\"{+\"",
    "<token of kind 15>",
    "\"*/\"",
    "<token of kind 17>",
    "<token of kind 18>",
    "<STRING>",
    "<APOS_STRING>",
    "<QUOTE_STRING>",
    "\"AS\"",
    "\"CASE\"",
    "\"CREATE\"",
    "\"DATE\"",
    "\"DATETIME\"",
    "\"DAY\"",
    "\"DEFINE\"",
    "\"DISTINCT\"",
    "\"END\"",
    "\"EXTEND\"",
    "\"FALSE\"",
    "\"FROM\"",
    "\"GROUP\"",
    "\"INSERT\"",
    "\"INTO\"",
    "\"LIKE\"",
    "\"LOWER\"",
    "\"MATCHES\"",
    "\"MAX\"",
    "\"MIN\"",
    "\"MINUTE\"",
    "\"NULL\"",
    "\"OUTER\"",
    "\"PROCEDURE\"",
    "\"REPLACE\"",
    "\"SECOND\"",
    "\"SELECT\"",
    "\"SUBSTR\"",
    "\"SUM\"",
    "\"TO\"",
    "\"TRIM\"",
    "\"TRUE\"",
    "\"UNIQUE\"",
    "\"UNITS\"",
    "\"UPPER\"",
    "\"VALUES\"",
    "\"WHERE\"",
    "\"YEAR\"",
    "\"AND\"",
    "\"BY\"",
    "\"/\"",
    "\"=\"",
    "\">=\"",
    "\">\"",
    "\"IN\"",
    "\"NOTIN\"",
    "\"IS\"",
    "\"ISNOT\"",
    "\"<=\"",
    "\"<\"",
    "\"-\"",
    "<NE>",
    "\"NOT\"",
    "\"OR\"",
    "\"+\"",
    "\"*\"",
    "\"ORDER\"",
    "\"INTEGER\"",
    "\"SMALLINT\"",
    "<LETTER>",
    "<NUMBER>",
    "<ID>",
    "<INT>",
    "\"?\"",
    "\"(\"",
    "\")\"",
    "\"{\"",
    "\"}\"",
    "\":\"",
    "\";\"",
    "\".\"",
    "\",\"",
    "\"|\"",
    "\"::\"",
  };

}

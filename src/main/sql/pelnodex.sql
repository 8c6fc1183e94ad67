-- Pelnodex database: the calculation sessions and the procedures that DBUtils calls.
-- Written for MariaDB, which stands in for Microsoft SQL Server on these machines.
-- Load it with: mariadb -h127.0.0.1 -uroot < src/main/sql/pelnodex.sql

CREATE DATABASE IF NOT EXISTS pelnodex;
USE pelnodex;

-- One row per gene pair of a calculation result file, under its session name
CREATE TABLE IF NOT EXISTS MIC_SMALL_CALCULATIONS (
  ID INT NOT NULL,
  ID_REF_1 VARCHAR(255) NOT NULL,
  ID_REF_2 VARCHAR(255) NOT NULL,
  MIC DOUBLE,
  PEARSON DOUBLE,
  N_PERM INT,
  PERMUTED_MIC TEXT,
  PERMUTED_PEARSON TEXT,
  ENTROPY DOUBLE,
  DIST DOUBLE,
  PERMUTED_DISTANCE TEXT,
  MINMIC DOUBLE,
  MAXMIC DOUBLE,
  MINPEARSON DOUBLE,
  MAXPEARSON DOUBLE,
  MINDIST DOUBLE,
  MAXDIST DOUBLE,
  TIME_STAMP VARCHAR(30),
  SESSION_NAME VARCHAR(255) NOT NULL,
  PRIMARY KEY (SESSION_NAME, ID)
);

-- The "#N<tab>gene" lines of a calculation result file
CREATE TABLE IF NOT EXISTS MIC_SMALL_GENES (
  ID INT NOT NULL,
  IDREF VARCHAR(255) NOT NULL,
  SESSION_NAME VARCHAR(255) NOT NULL,
  PRIMARY KEY (SESSION_NAME, ID)
);

DELIMITER //

-- The value of attribute name in one XML element, as DBQuery escapes it
DROP FUNCTION IF EXISTS XML_ATTR //
CREATE FUNCTION XML_ATTR(elem TEXT, name VARCHAR(64)) RETURNS TEXT DETERMINISTIC
RETURN REPLACE(REPLACE(REPLACE(REPLACE(SUBSTRING_INDEX(SUBSTRING_INDEX(elem, CONCAT(' ', name, '="'), -1), '"', 1),
  '&quot;', '"'), '&lt;', '<'), '&gt;', '>'), '&amp;', '&') //

-- Stores <genes><gene id idref session_name/></genes> and <data><line .../></data> as session tablename
DROP PROCEDURE IF EXISTS CREATE_CALCTABLE //
CREATE PROCEDURE CREATE_CALCTABLE(IN tablename VARCHAR(255), IN genes LONGBLOB, IN data LONGBLOB)
BEGIN
  DECLARE pos BIGINT;
  DECLARE fin BIGINT;
  DECLARE e TEXT;
  START TRANSACTION;
  SET pos = LOCATE('<gene ', genes);
  WHILE pos > 0 DO
    SET fin = LOCATE('/>', genes, pos);
    SET e = CONVERT(SUBSTRING(genes, pos, fin - pos) USING utf8mb4);
    INSERT INTO MIC_SMALL_GENES (ID, IDREF, SESSION_NAME) VALUES (XML_ATTR(e, 'id'), XML_ATTR(e, 'idref'), tablename);
    SET pos = LOCATE('<gene ', genes, fin);
  END WHILE;
  SET pos = LOCATE('<line ', data);
  WHILE pos > 0 DO
    SET fin = LOCATE('/>', data, pos);
    SET e = CONVERT(SUBSTRING(data, pos, fin - pos) USING utf8mb4);
    INSERT INTO MIC_SMALL_CALCULATIONS VALUES (XML_ATTR(e, 'id'), XML_ATTR(e, 'id_ref_1'), XML_ATTR(e, 'id_ref_2'),
      NULLIF(XML_ATTR(e, 'mic'), 'NaN'), NULLIF(XML_ATTR(e, 'pearson'), 'NaN'), XML_ATTR(e, 'N_perm'),
      XML_ATTR(e, 'permutedMIC'), XML_ATTR(e, 'permutedPearson'), NULLIF(XML_ATTR(e, 'entropy'), 'NaN'),
      NULLIF(XML_ATTR(e, 'dist'), 'NaN'), XML_ATTR(e, 'permutedDistance'),
      NULLIF(XML_ATTR(e, 'minmic'), 'NaN'), NULLIF(XML_ATTR(e, 'maxmic'), 'NaN'),
      NULLIF(XML_ATTR(e, 'minpearson'), 'NaN'), NULLIF(XML_ATTR(e, 'maxpearson'), 'NaN'),
      NULLIF(XML_ATTR(e, 'mindist'), 'NaN'), NULLIF(XML_ATTR(e, 'maxdist'), 'NaN'),
      XML_ATTR(e, 'time_stamp'), tablename);
    SET pos = LOCATE('<line ', data, fin);
  END WHILE;
  COMMIT;
END //

-- ID REF 1, ID REF 2 and the metric of a session (or of a table with the six calculation columns),
-- highest metric first: the top N rows when top is given, the rows above threshold when it is given
DROP PROCEDURE IF EXISTS GET_GRAPH_DATA //
CREATE PROCEDURE GET_GRAPH_DATA(IN tableName VARCHAR(255), IN metric VARCHAR(16), IN top VARCHAR(32), IN threshold VARCHAR(32))
BEGIN
  DECLARE m VARCHAR(16) DEFAULT CASE UPPER(metric) WHEN 'PEARSON' THEN 'PEARSON' WHEN 'DIST' THEN 'DIST' ELSE 'MIC' END;
  IF EXISTS (SELECT 1 FROM MIC_SMALL_CALCULATIONS WHERE SESSION_NAME = tableName) THEN
    SET @graph_sql = CONCAT('SELECT ID_REF_1 AS `ID REF 1`, ID_REF_2 AS `ID REF 2`, ', m,
      ' FROM MIC_SMALL_CALCULATIONS WHERE SESSION_NAME = ', QUOTE(tableName));
  ELSE
    SET @graph_sql = CONCAT('SELECT ID_REF_1 AS `ID REF 1`, ID_REF_2 AS `ID REF 2`, ', m,
      ' FROM `', REPLACE(tableName, '`', '``'), '` WHERE 1 = 1');
  END IF;
  IF threshold <> '' THEN
    SET @graph_sql = CONCAT(@graph_sql, ' AND ', m, ' > ', CAST(threshold AS DOUBLE));
  END IF;
  SET @graph_sql = CONCAT(@graph_sql, ' ORDER BY ', m, ' DESC');
  IF top <> '' THEN
    SET @graph_sql = CONCAT(@graph_sql, ' LIMIT ', CAST(top AS UNSIGNED));
  END IF;
  PREPARE graph_stmt FROM @graph_sql;
  EXECUTE graph_stmt;
  DEALLOCATE PREPARE graph_stmt;
END //

DELIMITER ;

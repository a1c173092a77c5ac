-- bizpara is a table under review (procflag keeps the flow state). paraname is its key in the
-- table configuration, and the database adds no unique constraint, so that starting a review again on
-- a row under review reaches the task check (WF0014) instead of failing on the insert.
create table if not exists bizpara (
  paraname varchar(64) not null,
  paravalue varchar(256),
  status varchar(1),
  valuedesc varchar(256),
  procflag varchar(32)
);

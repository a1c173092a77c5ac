create table if not exists bizpara (
  paraname varchar(64) not null primary key,
  paravalue varchar(256),
  status varchar(1),
  valuedesc varchar(256),
  procflag varchar(32)
);

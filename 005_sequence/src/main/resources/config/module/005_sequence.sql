create table if not exists bizcodedefine (
  sname varchar(64) not null primary key,
  cycleflag varchar(1),
  multiflag varchar(1),
  sminvalue bigint,
  smaxvalue bigint,
  sincrement int,
  crtrule varchar(128)
);
create table if not exists bizcodevalue (
  sname varchar(64) not null,
  skeyname varchar(64) not null,
  sdate varchar(8),
  svalue bigint,
  primary key (sname, skeyname)
);
